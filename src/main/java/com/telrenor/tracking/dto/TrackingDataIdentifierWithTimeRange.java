/*
 * Pairs one TrackingDataIdentifier with a start and an end timestamp; all three fields are boxed
 * and may be null.
 */
package com.telrenor.tracking.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrackingDataIdentifierWithTimeRange {
    private TrackingDataIdentifier identifier;
    private Long startTimeStamp;
    private Long endTimeStamp;
}
