/*
 * Carries a single Integer order value for a supply lane response.
 */
package com.telrenor.common.dto;

import lombok.Data;

@Data
public class SupplyLaneResponseData {

  private Integer order;
}
