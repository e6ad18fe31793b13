/*
 * Driver, phone, truck, demand and demand-metadata ids with a start timestamp; @Data gives
 * accessors, equals and hashCode.
 */
package com.telrenor.tracking.dto;

import lombok.Data;

@Data
public class TrackingIdentifierDetails {
    private Integer driverId;
    private String driverPhoneNumber;
    private String truckNumber;
    private Long demandId;
    private Long demandMetaDataId;
    private Long startTimestamp;
}
