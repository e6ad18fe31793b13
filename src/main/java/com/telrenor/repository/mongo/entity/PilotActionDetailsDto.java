/*
 * Carries a coordinate pair and a validation flag; every field is boxed, so any of them may be
 * null.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class PilotActionDetailsDto {
  private Double latitude;
  private Double longitude;
  private Boolean isValidated;
}
