/*
 * Holds one demand's details as a plain mutable object: vehicle and material ids, timing,
 * instructions, start and end place data with coordinates, loading and unloading points, delivery
 * type, booking ids, addresses, distance and expiry. Lombok generates the accessors, builder,
 * toString and constructors, so the class has no logic.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.demand.client.enums.DeliveryType;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes fields in declaration order, so moving or adding a field changes
 * its parameter order for positional callers.
 */
@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DemandDetails {

    /**
     * Boxed types stay null when unset, so callers that unbox these values must check for null
     * first.
     */
    private Long demandMetaDataId;

    private Integer vehicleTypeId;

    private Integer vehicleLengthId;

    private Integer vehicleWeightId;

    private Integer materialTypeId;

    private Long loadingTime;

    private String specialInstructions;

    private String systemInstructions;

    private String userInstructions;

    private String startPlaceId;

    private String endPlaceId;

    private Integer numberOfTrucks;

    private Integer startFilterZone;

    private Integer endFilterZone;

    private String startLocality;

    private String endLocality;

    private String startDistrict;

    private String endDistrict;

    private String startState;

    private String endState;

    private Double startLatitude;

    private Double startLongitude;

    private Double endLatitude;

    private Double endLongitude;

    private Double loadingPointLatitude;

    private Double loadingPointLongitude;

    private Double unloadingPointLatitude;

    private Double unloadingPointLongitude;

    private DeliveryType deliveryType;

    private Map<Long, String> bookingIdMap;

    private String completeStartAddress;

    private String completeEndAddress;

    private Long distance;

    private Long expiryTime;
}
