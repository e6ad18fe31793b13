/*
 * Carries a latitude and longitude point, with an optional whole-number distance in kilometres.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TrackingDatapointDetailsDto {
    private Double latitude;
    private Double longitude;
    private Long distanceInKms;

    /**
     * Builds a bare point, leaving distanceInKms null until it is set.
     */
    public TrackingDatapointDetailsDto(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
