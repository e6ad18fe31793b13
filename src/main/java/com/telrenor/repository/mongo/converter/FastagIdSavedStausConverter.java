/*
 * Converts FastagIdSavedEnum to its integer code for storage, and converts the stored code back
 * through getByCode.
 */
package com.telrenor.repository.mongo.converter;

import com.telrenor.common.dto.enums.FastagIdSavedEnum;

import javax.persistence.AttributeConverter;

public class FastagIdSavedStausConverter implements AttributeConverter<FastagIdSavedEnum, Integer> {

    @Override
    public Integer convertToDatabaseColumn(FastagIdSavedEnum attribute) {
        // A null attribute is stored as null and is not dereferenced.
        return attribute == null ? null : attribute.getCode();
    }

    @Override
    public FastagIdSavedEnum convertToEntityAttribute(Integer dbData) {
        return FastagIdSavedEnum.getByCode(dbData);
    }
}
