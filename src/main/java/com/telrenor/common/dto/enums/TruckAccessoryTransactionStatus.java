/*
 * Three outcomes for an accessory transaction: pending, completed or failed.
 */
package com.telrenor.common.dto.enums;

public enum TruckAccessoryTransactionStatus {
  PENDING,
  COMPLETED,
  FAILED
}
