/*
 * Names the two exit levels a record can carry: country or state.
 */
package com.telrenor.repository.mysql.entity.enums;

public enum ExitType {
    COUNTRY,
    STATE
}
