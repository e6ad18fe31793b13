// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.enums;

import java.util.Arrays;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stored by its code (ResetSecurePinModeConverter).
 */
@Getter
@AllArgsConstructor
public enum ResetSecurePinMode {
  INPUT(1), KYC(2);

  private final Integer code;

  /**
   * Null for a null or unknown code.
   */
  public static ResetSecurePinMode findByCode(Integer code) {
    return Arrays.stream(values()).filter(mode -> Objects.equals(mode.code, code)).findFirst()
        .orElse(null);
  }
}
