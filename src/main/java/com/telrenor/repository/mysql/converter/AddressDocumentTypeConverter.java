/*
 * Stores AddressDocumentType in an integer column using its code. Reading passes the stored value,
 * null included, to getByCode. A null attribute is written as null.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.common.dto.request.AddressDocumentType;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * autoApply is left at its default of false, so this converter applies only to fields that name it
 * explicitly.
 */
@Converter
public class AddressDocumentTypeConverter implements AttributeConverter<AddressDocumentType,Integer> {

    @Override
    public Integer convertToDatabaseColumn(AddressDocumentType attribute) {
        if (attribute == null) {
            return null;
        } else {
            return attribute.getCode();
        }

    }

    @Override
    public AddressDocumentType convertToEntityAttribute(Integer id) {
       return AddressDocumentType.getByCode(id);
    }
}
