/*
 * Driver profile with contact details, home city, languages, truck number and an extra-properties
 * map; the id is a String, unlike the Integer ids of the supplier and truck DTOs.
 */
package com.telrenor.common.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DriverDetailDto {

  private String id;
  private String name;
  private String phoneNumber;
  private String homeCity;
  private Boolean hasInternetAccess;
  private Mobile mobile;
  private String truckNumber;
  private PersonalDetails personalDetails;
  private List<String> knownLanguages;
  private Map<String, Object> additionalProperties;
}
