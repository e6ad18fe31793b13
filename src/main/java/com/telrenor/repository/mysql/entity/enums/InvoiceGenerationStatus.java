/*
 * Marks invoice generation as either pending or completed, with no other states.
 */
package com.telrenor.repository.mysql.entity.enums;

public enum InvoiceGenerationStatus {
    PENDING, COMPLETED;
}
