/*
 * Enum with no constants, so only null can be held.
 */
package com.telrenor.common.dto.enums;

public enum WalletStatementType {
}
