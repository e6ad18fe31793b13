/*
 * Truck id and number, with its driver's name and phone.
 */
package com.telrenor.common.dto.response;

import lombok.Data;

@Data
public class TruckDetailDto {

  private Integer truckId;
  private String truckNumber;
  private String driverName;
  private String driverPhoneNumber;
}
