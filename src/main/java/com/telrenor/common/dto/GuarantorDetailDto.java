/*
 * A guarantor's contact and address details, linked to a supply user by supplyUserId, with
 * designation and relation kept as free text.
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
public class GuarantorDetailDto {

  private String id;
  private Integer supplyUserId;
  private String name;
  private String phoneNumber;
  private String address;
  private String designation;
  private String relation;
}
