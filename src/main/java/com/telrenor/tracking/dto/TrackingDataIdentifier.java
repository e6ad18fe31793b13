package com.telrenor.tracking.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The id is a driver id, phone number or truck number, according to the source type.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrackingDataIdentifier {
    private TrackedLocationInfoSourceType sourceType;
    private String id;
}
