/*
 * Vendor extra-field key; CONTACT_NUMBER values stay strings, so leading zeros and plus signs are
 * kept.
 */
package com.telrenor.common.dto.enums;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TruckAccessoryVendorExtraField implements ExtraFieldType {
  CONTACT_NUMBER(s -> s);

  private final Function<String, Object> parser;
}
