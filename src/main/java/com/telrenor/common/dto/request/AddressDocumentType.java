/*
 * Address-proof document kinds with codes 1 to 4; getByCode returns null for null or for any other
 * code, such as 0 or 5.
 */
package com.telrenor.common.dto.request;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AddressDocumentType {
  AADHAAR_CARD(1),
  VOTER_ID(2),
  DRIVING_LICENSE(3),
  PASSPORT(4);

  private final int code;

  public static AddressDocumentType getByCode(Integer code) {
    for (AddressDocumentType type : values()) {
      if (code != null && type.code == code) {
        return type;
      }
    }
    return null;
  }
}
