/*
 * Kinds of truck accessory; GPS is the only one.
 */
package com.telrenor.common.dto.enums;

public enum TruckAccessoryType {
  GPS
}
