/*
 * getMode returns the constant's name, so CASH_PICKUP gives "CASH_PICKUP".
 */
package com.telrenor.common.supply.enums;

public enum UserPaymentModeEnum {
  CASH_PICKUP;

  public String getMode() {
    return name();
  }
}
