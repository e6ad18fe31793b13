package com.telrenor.common.dto.enums;

/**
 * A key of an entity's extra fields, converting its values to and from their stored strings.
 */
public interface ExtraFieldType {

  String getFieldType();

  String getStringFromValue(Object value);

  Object getValueFromString(String value);
}
