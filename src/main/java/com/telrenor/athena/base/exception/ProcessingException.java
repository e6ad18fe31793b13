/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.telrenor.athena.base.exception;

public class ProcessingException extends Exception {

  public ProcessingException(String message) {
    super(message);
  }
}
