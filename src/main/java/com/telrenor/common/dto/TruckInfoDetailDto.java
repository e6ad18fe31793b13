/*
 * Truck profile: number, numeric vehicle type id, length and weight as strings, special make, GPS
 * presence with its provider, and whether the supplier owns the truck.
 */
package com.telrenor.common.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TruckInfoDetailDto {

  private Integer id;
  private String truckNumber;
  private Integer vehicleTypeId;
  private String vehicleLength;
  private String vehicleWeight;
  private String specialMake;
  private String gpsCompanyName;
  private Boolean hasGps;
  private Boolean supplierOwnerOfTruck;
}
