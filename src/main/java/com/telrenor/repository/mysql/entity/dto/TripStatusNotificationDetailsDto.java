/*
 * Carries the supplier, driver, truck, trip, booking, demand, address and language values that a
 * trip status notification needs. Lombok generates the builder, both constructors, accessors,
 * equals, hashCode and toString.
 */
package com.telrenor.repository.mysql.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class TripStatusNotificationDetailsDto {
  private Integer supplierId;
  private String supplierPhoneNumber;
  private Integer driverId;
  private String driverPhoneNumber;
  private String truckNumber;
  private String tripId;
  private String bookingId;
  private Long demandId;
  private Long demandMetadataId;
  private String loadingAddress;
  private String unloadingAddress;
  private String language;
}
