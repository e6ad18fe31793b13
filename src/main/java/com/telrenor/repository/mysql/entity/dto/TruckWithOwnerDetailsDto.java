/*
 * Adds an owner detail record to the truck pair and compares entries by owner id alone, so a set
 * keeps one entry per owner.
 */
package com.telrenor.repository.mysql.entity.dto;

import com.telrenor.repository.mysql.entity.OwnerDetail;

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
public class TruckWithOwnerDetailsDto extends TruckDetailsDto {
	private OwnerDetail ownerDetail;

	// Entries are considered equal when they belong to the same owner.
	@Override
	public boolean equals(Object o) {
		// Both sides need a non-null ownerDetail and id, or a NullPointerException is thrown.
		return o instanceof TruckWithOwnerDetailsDto
				&& this.ownerDetail.getId().equals(((TruckWithOwnerDetailsDto) o).getOwnerDetail().getId());
	}

	@Override
	public int hashCode() {
		// Hashes the same owner id that equals compares.
		return this.ownerDetail.getId().hashCode();
	}
}
