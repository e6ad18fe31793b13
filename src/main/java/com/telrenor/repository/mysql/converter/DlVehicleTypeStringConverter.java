/*
 * Stores ParivahanDlVehicleType as its constant name in a string column and restores it by name.
 * Null maps to null in both directions.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.client.enums.ParivahanDlVehicleType;

import javax.persistence.AttributeConverter;

public class DlVehicleTypeStringConverter implements AttributeConverter<ParivahanDlVehicleType, String> {
	public String convertToDatabaseColumn(ParivahanDlVehicleType attribute) {
		if (attribute == null)
			return null;
		return attribute.name();
	}

	public ParivahanDlVehicleType convertToEntityAttribute(String name) {
		if (name == null) {
			return null;
		}
		// valueOf requires an exact, case-sensitive constant name. An empty string or any unknown
		// text throws IllegalArgumentException.
		return ParivahanDlVehicleType.valueOf(name);
	}
}
