/*
 * Two payment modes for truck accessories: CASH or ONLINE.
 */
package com.telrenor.common.dto.enums;

public enum TruckAccessoryPaymentMode {
  CASH,
  ONLINE
}
