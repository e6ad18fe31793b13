/*
 * Bundles a truck's detail and info records with a demand id and that demand's metadata id, status
 * id, and load-requested and live flags. Lombok supplies accessors, constructors and toString.
 */
package com.telrenor.repository.mysql.entity.dto;

import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.TruckInfo;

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
public class TruckDetailsWithDemandIdDto {
	private TruckDetail truckDetail;
	private TruckInfo truckInfo;
	private Long demandId;
	private Long demandMetaDataId;
	private Integer demandStatusId;
	private Boolean loadRequested;
	private Boolean isLive;
}
