/*
 * JPA entity for the fuel_recharge_record table, holding one beneficiary's name and mobile number
 * plus a frequency for a user. getInstance builds an active row from these values.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
@Entity
@Table(name = "fuel_recharge_record", indexes = { @Index(name = "userIdx", columnList = "user_id") })
public class FuelRechargeRecord extends AbstractIntegerEntity {

	@Column(name = "user_id")
	@Setter
	@Getter
	private Integer userId;

	@Column(name = "beneficiary_name")
	@Setter
	@Getter
	private String beneficiaryName;

	@Column(name = "beneficiary_mobile")
	@Setter
	@Getter
	private String beneficiaryMobile;

	@Column(name = "frequency")
	@Setter
	@Getter
	private Integer frequency;

	// The name and phoneNumber arguments go to beneficiaryName and beneficiaryMobile, and the row
	// is marked active. No argument is checked, so nulls pass straight through to the columns.
	public static FuelRechargeRecord getInstance(Integer userId, String name, String phoneNumber, Integer frequency) {
		FuelRechargeRecord fuelRechargeRecord = new FuelRechargeRecord();
		fuelRechargeRecord.setUserId(userId);
		fuelRechargeRecord.setActive(true);
		fuelRechargeRecord.setBeneficiaryMobile(phoneNumber);
		fuelRechargeRecord.setBeneficiaryName(name);
		fuelRechargeRecord.setFrequency(frequency);
		return fuelRechargeRecord;
	}
}
