/*
 * FOS_ID values are parsed with Integer.valueOf, so a non-numeric stored string throws
 * NumberFormatException.
 */
package com.telrenor.common.dto.enums;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TruckAccessoryTransactionExtraField implements ExtraFieldType {
  FOS_ID(Integer::valueOf);

  private final Function<String, Object> parser;
}
