/*
 * Checked exception with a message; ResponseDtoCodeEnum builds these from its messages.
 */
package com.telrenor.athena.base.exception;

public class ValidationException extends Exception {

  public ValidationException(String message) {
    super(message);
  }
}
