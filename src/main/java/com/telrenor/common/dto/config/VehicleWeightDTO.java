/*
 * States whether a vehicle weight is required and holds a list of integer weights.
 */
package com.telrenor.common.dto.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VehicleWeightDTO {

  private Boolean weightRequired;
  private List<Integer> vehicleWeights = new ArrayList<>();

  /**
   * The only constructor; vehicleWeights starts as an empty mutable list that is filled
   * afterwards.
   */
  public VehicleWeightDTO(Boolean weightRequired) {
    this.weightRequired = weightRequired;
  }
}
