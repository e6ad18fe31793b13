/*
 * Lists the two ways a disbursement can be made: commission or full payment.
 */
package com.telrenor.repository.mysql.entity.enums;

public enum DisbursmentType {
    COMMISSION, FULL_PAYMENT
}
