/*
 * Single-value enum, FASTAG, used as WalletTransactionDetailsDto's transfer type.
 */
package com.telrenor.athena.base.enums;

public enum SupplyWalletTransferType {
  FASTAG
}
