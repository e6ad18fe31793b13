/*
 * Adds a demand id and a user id to the owner-keyed truck entry, while equality still compares
 * only the owner id.
 */
package com.telrenor.repository.mysql.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class TruckWithOwnerDetailsWithDemandIdDto extends TruckWithOwnerDetailsDto{
	private Long demandId;
	private Integer userId;
}
