/*
 * Links a user to a demand and its metadata, trip, booking and truck, with demand, POD and
 * accepted-price status ids and two Long timestamps.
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
public class UserDemandWithStatusDto {

  private Long id;
  private String tripId;
  private Integer userId;
  private Long demandId;
  private Long demandMetadataId;
  private Integer demandStatusId;
  private Integer podStatusId;
  private Integer acceptPriceId;
  private String bookingId;
  private Integer truckId;
  private Long lastUpdatedAt;
  private Long tripEndDate;
}
