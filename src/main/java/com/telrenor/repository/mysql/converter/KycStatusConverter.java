/*
 * Maps KYCStatus to an integer id column. A missing status is never written as null.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.athena.base.common.KYCStatus;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class KycStatusConverter implements AttributeConverter<KYCStatus,Integer> {

    @Override
    public Integer convertToDatabaseColumn(KYCStatus attribute) {
        if(attribute == null){
            // A null status is stored as the id of NOT_INITIATED. When read back, it comes out as
            // NOT_INITIATED rather than null.
            return KYCStatus.NOT_INITIATED.getId();
        }
        return attribute.getId();
    }

    @Override
    public KYCStatus convertToEntityAttribute(Integer id) {
        return KYCStatus.findById(id);
    }
}
