/*
 * Invoice kinds: proforma, final or service fee.
 */
package com.telrenor.common.supply.enums;

public enum InvoiceTypeEnum {
  PROFORMA,
  FINAL,
  SERVICE_FEE
}
