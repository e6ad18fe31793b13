/*
 * Demand status ids, with helper lists of ids; findById returns null for null or for any unknown
 * id, such as 12.
 */
package com.telrenor.common.supply.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum DemandSupplyStatusEnum {
  NOT_ASSIGNED(5),
  ACCEPTED(10),
  IN_TRANSIT(18),
  CANCELLED(20);

  private final int id;

  public static DemandSupplyStatusEnum findById(Integer id) {
    for (DemandSupplyStatusEnum status : values()) {
      if (id != null && status.id == id) {
        return status;
      }
    }
    return null;
  }

  /**
   * Returns a new mutable list [10, 18] on each call, so a caller can add to it without affecting
   * later calls.
   */
  public static List<Integer> getAcceptedDemandStatuses() {
    return new ArrayList<>(Arrays.asList(ACCEPTED.id, IN_TRANSIT.id));
  }

  /**
   * Returns [18], since only IN_TRANSIT counts as payment completed.
   */
  public static List<Integer> getPaymentCompletedDemandStatuses() {
    return new ArrayList<>(Arrays.asList(IN_TRANSIT.id));
  }
}
