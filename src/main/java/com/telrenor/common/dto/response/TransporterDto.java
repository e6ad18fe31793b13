/*
 * A transporter's name, phone, user id and assurance info; the rating is a String here, unlike the
 * Double in FOSSupplyUserDetailsDTO.
 */
package com.telrenor.common.dto.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransporterDto {

  private String name;
  private String userRating;
  private String phoneNumber;
  private Integer userAssuredInfo;
  private Integer userId;
}
