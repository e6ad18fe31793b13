/*
 * Records one incentive outcome for one user, linking a user, an incentive and optionally a trip,
 * and is audited by Envers. Instances come from the Lombok builder or from the three-argument
 * constructor, and the two give different starting values.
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
import lombok.Setter;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "incentive_history")
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Audited
public class IncentiveHistory extends AbstractIntegerEntity {

	@Column(name = "user_id")
	private Integer userId;

	@Column(name = "incentive_id")
	private Integer incentiveId;

	@Column(name = "status_id")
	private Integer statusId;

	@Column(name = "reason")
	private String reason;

	/**
	 * The builder starts this at 0 when it is not set, so an incentive built without an amount
	 * counts as earning nothing rather than null.
	 */
	@Column(name = "amount_earned")
	@Builder.Default
	private Integer amountEarned = 0;

	@Column(name = "trip_id")
	private String tripId;

	/**
	 * The builder starts this at FALSE, so each new history row built that way counts as not yet
	 * notified.
	 */
	@Column(name = "is_user_notified")
	@Builder.Default
	private Boolean isUserNotified = Boolean.FALSE;

	/**
	 * Sets only user, incentive and trip on top of the no-arg constructor, so status, reason and
	 * the two defaulted fields keep whatever that constructor leaves.
	 */
	public IncentiveHistory(Integer userId, Integer incentiveId, String tripId) {
		this();
		this.userId = userId;
		this.incentiveId = incentiveId;
		this.tripId = tripId;
	}
}
