/*
 * Maps the not-saved and saved states to codes 0 and 1; getByCode returns null for null or any
 * other code, such as 2.
 */
package com.telrenor.common.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum FastagIdSavedEnum {
  NOT_SAVED(0),
  SAVED(1);

  private final int code;

  public static FastagIdSavedEnum getByCode(Integer code) {
    for (FastagIdSavedEnum status : values()) {
      if (code != null && status.code == code) {
        return status;
      }
    }
    return null;
  }
}
