/*
 * Pairs a truck record with its owner record in one value. Lombok adds accessors, both
 * constructors and toString, but equals stays object identity.
 */
package com.telrenor.repository.mysql.entity.dto;

import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.TruckOwner;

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
public class TruckDetailsDto {
	private TruckDetail truckDetail;
	private TruckOwner truckOwner;
}
