/*
 * Request call status; OPEN is the only value.
 */
package com.telrenor.crm.backend.client.dto.enums;

public enum RequestCallStatus {
    OPEN
}
