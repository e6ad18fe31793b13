/*
 * Maps KycErrorCode to and from an integer column through its code. Null is written as null, and a
 * stored value goes to getByCode unchanged.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.common.supply.enums.KycErrorCode;

import javax.persistence.AttributeConverter;

public class KycErrorCodeConverter implements AttributeConverter<KycErrorCode,Integer> {

    @Override
    public Integer convertToDatabaseColumn(KycErrorCode attribute) {
        if(attribute == null){
            return null;
        }
        return attribute.getCode();
    }

    @Override
    public KycErrorCode convertToEntityAttribute(Integer id) {
        return KycErrorCode.getByCode(id);
    }
}
