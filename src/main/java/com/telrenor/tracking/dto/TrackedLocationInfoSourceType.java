/*
 * The three kinds of tracking source that a TrackingDataIdentifier names.
 */
package com.telrenor.tracking.dto;

public enum TrackedLocationInfoSourceType {
    PILOT_FLEET, SIM, GPS
}
