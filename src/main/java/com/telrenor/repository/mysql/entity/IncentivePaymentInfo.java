/*
 * Holds one payment record for a user, tied to an incentive history row through its id and to a
 * payment mode and status through their ids, and is audited by Envers. Before the first insert,
 * init fills in a reference number if none was given.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;
import org.springframework.util.StringUtils;

@Entity
@Table(name = "incentive_payment_info")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Audited
public class IncentivePaymentInfo extends AbstractIntegerEntity {

	@Column(name = "user_id")
	private Integer userId;
	@Column(name = "incentive_history_id")
	private Integer incentiveHistoryId;
	@Column(name = "payment_mode_id")
	private Integer paymentModeId;
	@Column(name = "payment_reference_number")
	@NotNull
	private String paymentReferenceNumber;
	@Column(name = "payment_status_id")
	private Integer paymentStatusId;
	@Column(name = "amount")
	private Integer amount;

	// Assigns a random reference number when none was set before saving.
	@PrePersist
	public void init() {
		// Spring's StringUtils.isEmpty is true for both null and "", so either one is replaced by
		// a new random UUID string. A value the caller set, such as "REF-1", is kept as it is.
		if (StringUtils.isEmpty(paymentReferenceNumber)) {
			paymentReferenceNumber = UUID.randomUUID().toString();
		}
	}
}
