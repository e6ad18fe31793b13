/*
 * Persists each listed phone number as its own row, and marks both columns non-null.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Mobile numbers for which tracking is not mandatory; 'added_by' indicates who
 * added this mobile number
 *
 */
@Entity
@Table(name = "tracking_not_mandatory", uniqueConstraints = { @UniqueConstraint(columnNames = { "user_phone_number" }) })
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TrackingNotMandatory extends AbstractIntegerEntity {

  // The table's unique constraint on this column makes the database reject a second row for a
  // number that is already present, so callers must handle that failure when inserting.
  @Column(name = "user_phone_number", nullable = false)
  String phoneNumber;

  @Column(name = "added_by", nullable = false)
  String addedBy;
}
