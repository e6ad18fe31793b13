/*
 * Records one trip by a driver against a user-demand-with-status row. It keeps start and end
 * timestamps and a trip status code, and is audited by Envers.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "driver_trip")
public class DriverTrip extends AbstractIntegerEntity {

	/**
	 * Lombok's NonNull makes the setter and the all-arguments constructor, which the builder
	 * calls, throw NullPointerException on null. The no-argument constructor still leaves this
	 * field null.
	 */
	@Column(name = "driver_id")
	@Getter
	@Setter
	@NonNull
	private Integer driverId;

	@Column(name = "user_demand_with_status_id", columnDefinition = "BIGINT(20)")
	@Getter
	@Setter
	@NonNull
	private Long userDemandWithStatusId;

	@Column(name = "start_timestamp", columnDefinition = "BIGINT(20)")
	@Getter
	@Setter
	private Long startTimestamp;

	@Column(name = "end_timestamp", columnDefinition = "BIGINT(20)")
	@Getter
	@Setter
	private Long endTimestamp;

	@Column(name = "trip_status_code")
	@Getter
	@Setter
	private Integer tripStatusCode;

}
