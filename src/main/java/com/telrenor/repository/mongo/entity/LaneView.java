/*
 * Stores a lane document with an integer id, start and end coordinates, and address details keyed
 * by a string.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.base.common.AddressDetails;
import com.telrenor.athena.base.common.LatLongGoogleDto;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "lane_view")
@ToString
@Getter
@Setter
public class LaneView {
    @Id
    private Integer id;

    private LatLongGoogleDto from;

    private LatLongGoogleDto to;

    private Map<String, AddressDetails> langAddressDetailsMap;

    private long createdAt;

    /**
     * Only this constructor stamps createdAt with the current epoch milliseconds. The id
     * constructor leaves createdAt at 0.
     */
    public LaneView() {
        this.createdAt = System.currentTimeMillis();
    }

    public LaneView(Integer id) {
        this.id = id;
    }
}
