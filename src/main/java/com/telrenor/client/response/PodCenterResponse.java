/*
 * Flat response payload for one POD center; distance is a bare number whose unit travels
 * separately in distanceUnits, and mapView carries the markers.
 */
package com.telrenor.client.response;

import com.telrenor.athena.base.dto.response.ImageResponseDto;
import com.telrenor.common.dto.load.card.MapView;

import java.util.List;

import lombok.Data;

@Data
public class PodCenterResponse {
    private String location;
    private String name;
    private String phoneNumber;
    private String address;
    private Double distance;
    private String distanceUnits;
    private List<ImageResponseDto> podCenterImages;
    private MapView mapView;
    private String shareMsg;
    private String openingHrs;
}
