/*
 * Maps a row of the demand_status table, which ties a demand booking identifier to a status code.
 * Envers records a revision for each change.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "demand_status")
public class DemandStatus extends AbstractCreateUpdateDeleteEntity {

	/**
	 * No generator is declared, so the caller must set the id before the entity is persisted.
	 */
	@Id
	@Column(name = "id")
	@Getter
	@Setter
	private Long id;

	@Column(name = "demand_booking_id", length = 6)
	@Getter
	@Setter
	private String demandBookingId;

	@Column(name = "status_id")
	@Getter
	@Setter
	private Integer statusId;

}
