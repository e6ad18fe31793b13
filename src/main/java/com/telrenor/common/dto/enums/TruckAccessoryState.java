/*
 * A truck accessory is either unassigned or installed; no other state exists.
 */
package com.telrenor.common.dto.enums;

public enum TruckAccessoryState {
  UNASSIGNED,
  INSTALLED
}
