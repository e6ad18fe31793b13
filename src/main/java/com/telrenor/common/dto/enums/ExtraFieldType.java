package com.telrenor.common.dto.enums;

import java.util.function.Function;

/**
 * A key of an entity's extra fields, converting its values to and from their stored strings.
 */
public interface ExtraFieldType {

  String name();

  Function<String, Object> getParser();

  default String getFieldType() {
    return name();
  }

  default String getStringFromValue(Object value) {
    return value == null ? null : value.toString();
  }

  default Object getValueFromString(String value) {
    return value == null ? null : getParser().apply(value);
  }
}
