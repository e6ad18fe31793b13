/*
 * Non-instantiable helper where null or zero-length counts as empty, but whitespace does not.
 */
package com.telrenor.athena.base.utils;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
