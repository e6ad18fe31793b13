/*
 * Maps KYCStatus to its constant name in a string column. Null defaults to NOT_INITIATED in both
 * directions.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.athena.base.common.KYCStatus;

import javax.persistence.AttributeConverter;

public class KycStatusStringConverter implements AttributeConverter<KYCStatus,String> {
    @Override
    public String convertToDatabaseColumn(KYCStatus attribute) {
        if (attribute == null) {
            return KYCStatus.NOT_INITIATED.name();
        }
        return attribute.name();
    }

    @Override
    public KYCStatus convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return KYCStatus.NOT_INITIATED;
        }
        // The stored name must exactly match a constant. Otherwise valueOf throws
        // IllegalArgumentException.
        return KYCStatus.valueOf(dbData);
    }
}
