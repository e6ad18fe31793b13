/*
 * Five KYC kinds, covering PAN card, bank account, Aadhaar card, address and TDS.
 */
package com.telrenor.common.supply.enums;

public enum KycType {
  PAN_CARD,
  BANK_ACCOUNT,
  AADHAAR_CARD,
  ADDRESS,
  TDS
}
