package com.telrenor.common.dto.enums;

import java.util.function.Function;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum TruckAccessoryTransactionExtraField implements ExtraFieldType {
  FOS_ID(Integer::valueOf);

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
