/*
 * Truck number plus driver name and phone, all held as strings.
 */
package com.telrenor.common.dto.request;

import lombok.Data;

@Data
public class MandatoryTruckInfo {

  private String truckNumber;
  private String driverName;
  private String driverPhoneNumber;
}
