/*
 * The same four fields as TruckDetailDto, except the key is named id, and it also has an all-args
 * constructor.
 */
package com.telrenor.common.dto.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TruckDetailResponseDto {

  private Integer id;
  private String truckNumber;
  private String driverName;
  private String driverPhoneNumber;
}
