/*
 * Delivery kinds; REGULAR is the only value.
 */
package com.telrenor.demand.client.enums;

public enum DeliveryType {
    REGULAR
}
