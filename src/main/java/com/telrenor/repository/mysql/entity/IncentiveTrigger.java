/*
 * Maps one row of an incentive trigger table: a named trigger tied to a role id, with an amount
 * and a validity flag. Unlike the other entities here, it carries no Envers audit annotation.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "incentive_trigger")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class IncentiveTrigger extends AbstractIntegerEntity {

	@Column(name = "name")
	private String name;

	@Column(name = "role_id")
	private Integer roleId;

	@Column(name = "amount")
	private Integer amount;

	@Column(name = "is_valid")
	private Boolean isValid;

}
