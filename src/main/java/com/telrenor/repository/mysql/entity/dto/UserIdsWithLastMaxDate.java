/*
 * Pairs a list of user ids with one Long last-updated value, with Lombok-generated accessors and
 * equality.
 */
package com.telrenor.repository.mysql.entity.dto;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class UserIdsWithLastMaxDate {
  private List<Integer> userIds;
  private Long maxLastUpdatedDate;
}
