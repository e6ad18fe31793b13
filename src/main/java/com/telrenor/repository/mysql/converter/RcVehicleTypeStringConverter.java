/*
 * Stores ParivahanRcVehicleType as its constant name in a string column and restores it with
 * valueOf. Null maps to null both ways.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.client.enums.ParivahanRcVehicleType;

import javax.persistence.AttributeConverter;

public class RcVehicleTypeStringConverter implements AttributeConverter<ParivahanRcVehicleType, String> {
    public String convertToDatabaseColumn(ParivahanRcVehicleType attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.name();
    }

    public ParivahanRcVehicleType convertToEntityAttribute(String name) {
        if (name == null) {
            return null;
        }
        // Only null is screened out here. An empty or unknown string throws
        // IllegalArgumentException from valueOf.
        return ParivahanRcVehicleType.valueOf(name);
    }
}
