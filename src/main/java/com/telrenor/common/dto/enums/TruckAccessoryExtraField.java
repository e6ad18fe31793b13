package com.telrenor.common.dto.enums;

import java.util.function.Function;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum TruckAccessoryExtraField implements ExtraFieldType {
  DEVICE_ID(s -> s);

  private final Function<String, Object> parser;

  @Override
  public String getFieldType() {
    return name();
  }

  @Override
  public String getStringFromValue(Object value) {
    return value == null ? null : value.toString();
  }

  @Override
  public Object getValueFromString(String value) {
    return value == null ? null : parser.apply(value);
  }
}
