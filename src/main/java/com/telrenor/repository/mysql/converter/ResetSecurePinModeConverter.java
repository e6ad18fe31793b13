/*
 * Maps ResetSecurePinMode to an integer column via its code and reads it back with findByCode.
 */
package com.telrenor.repository.mysql.converter;

import com.rivigo.fleet.common.enums.ResetSecurePinMode;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class ResetSecurePinModeConverter implements AttributeConverter<ResetSecurePinMode, Integer> {

  public Integer convertToDatabaseColumn(ResetSecurePinMode attribute) {
    // There is no null check, so a null attribute raises a NullPointerException here instead of
    // writing null.
    return attribute.getCode();
  }

  public ResetSecurePinMode convertToEntityAttribute(Integer code) {
    return ResetSecurePinMode.findByCode(code);
  }
}
