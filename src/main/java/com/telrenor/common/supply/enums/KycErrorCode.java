/*
 * KYC error codes; REJECTED is 1, and getByCode returns null for null or for any other number,
 * including 0.
 */
package com.telrenor.common.supply.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum KycErrorCode {
  REJECTED(1);

  private final int code;

  public static KycErrorCode getByCode(Integer code) {
    for (KycErrorCode errorCode : values()) {
      if (code != null && errorCode.code == code) {
        return errorCode;
      }
    }
    return null;
  }
}
