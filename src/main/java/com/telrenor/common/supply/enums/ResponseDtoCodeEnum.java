/*
 * Error codes, each carrying a fixed user-facing message.
 */
package com.telrenor.common.supply.enums;

import com.telrenor.athena.base.exception.ValidationException;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ResponseDtoCodeEnum {
  OTP_RETRIES_EXCEEDED("OTP retries exceeded"),
  DUPLICATE_ENTRY_FOUND("Duplicate entry found");

  private final String message;

  /**
   * Builds a new checked exception on each call with this code's message, for example "OTP retries
   * exceeded".
   */
  public ValidationException getValidationException() {
    return new ValidationException(message);
  }
}
