/*
 * An accessory transaction is either a registration or a payment.
 */
package com.telrenor.common.dto.enums;

public enum TruckAccessoryTransactionType {
  REGISTRATION,
  PAYMENT
}
