/*
 * Carries one trip's details (demand, booking, truck, supplier and status identifiers, plus start
 * and end times) as a mutable Lombok bean built either through the builder or through the
 * no-argument or all-argument constructors.
 */
package com.telrenor.repository.mysql.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class DriverTripDetailsDto {
    private Long demandMetadataId;
    private Long demandId;
    private String bookingId;
    private String tripId;
    private Integer tripStatusCode;
    private String truckNumber;
    private Integer truckOwnerId;
    private Integer supplierUserId;
    private String supplierName;
    private String supplierPhoneNumber;
    private Integer driverTripId;
    private Integer demandStatusId;
    private Long tripStartTime;
    private Long tripEndTime;
}
