/*
 * Supplier record with id, name, phone and extra properties, plus a nested group of business,
 * financial and personal details; it offers builders but no equals or hashCode.
 */
package com.telrenor.common.dto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SupplierDetailsDto {

  private Integer id;
  private String name;
  private String phoneNumber;
  /**
   * Inside this file, Data refers to the nested class below, not to Lombok's annotation.
   */
  private Data data;
  private Map<String, Object> additionalProperties;

  @Getter
  @Setter
  @Builder
  @NoArgsConstructor
  @AllArgsConstructor
  public static class Data {

    private BusinessDetails businessDetails;
    private FinancialDetails financialDetails;
    private PersonalDetails personalDetails;
  }
}
