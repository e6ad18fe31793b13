/*
 * Stores a PAN lookup response keyed by the PAN number and converts it to and from the response
 * DTO. fromDto copies the data and status and takes the id from the PAN number. toNsdlApiResponse
 * rebuilds a response from the stored fields.
 */
package com.telrenor.repository.mongo.entity;

import com.rivigo.fleet.common.dto.kyc.NsdlPanDetailsResponseDto;
import com.rivigo.fleet.common.enums.NsdlPanStatus;
import com.rivigo.fleet.common.enums.NsdlResponseErrorCode;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.PanCardDetailsDto;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The TypeName gives JaVers a fixed name for this type that matches the collection name.
 */
@Document(collection = "nsdl_pan_data")
@Getter
@Setter
@ToString(callSuper = true)
@TypeName("nsdl_pan_data")
public class NsdlPanData extends AbstractStringEntity {

    private static final long serialVersionUID = 4139854034181563948L;
    private PanCardDetailsDto data;
    private NsdlPanStatus status;

    public NsdlPanData() {
        super.onSave();
    }

    public static NsdlPanData fromDto(NsdlPanDetailsResponseDto nsdlApiResponse) {
        NsdlPanData panData = new NsdlPanData();
        panData.setData(nsdlApiResponse.getData());
        panData.setStatus(nsdlApiResponse.getStatus());
        // When the response has no data, the id is left as the constructor set it, so the document
        // has no PAN-based key.
        if (Objects.nonNull(nsdlApiResponse.getData())) {
            panData.setId(nsdlApiResponse.getData().getPanNumber());
        }
        return panData;
    }

    public NsdlPanDetailsResponseDto toNsdlApiResponse() {
        // The error code is not stored, so every rebuilt response reports SUCCESS whatever error
        // code the original response carried.
        NsdlPanDetailsResponseDto nsdlApiResponse = NsdlPanDetailsResponseDto.builder()
                .data(this.getData())
                .errorCode(NsdlResponseErrorCode.SUCCESS)
                .status(this.getStatus())
                .build();
        return nsdlApiResponse;
    }
}
