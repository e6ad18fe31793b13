/*
 * Hyperlink kinds; KYC is the only value.
 */
package com.telrenor.common.supply.enums;

public enum HyperLinkType {
  KYC
}
