/*
 * Audited JPA entity for demand_driver_tracking_status, keyed by an inherited long id, tying a
 * demand id and phone number to an integer tracking status and an expected trip end kept as a
 * Long.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "demand_driver_tracking_status")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString
public class DemandDriverTrackingStatus extends AbstractLongEntity{

  /**
   * Fields have no access modifier, so code in the same package can read and write them directly,
   * bypassing the Lombok accessors.
   */
  @Column(name = "demand_id")
  Long demandId;

  @Column(name = "phone_number")
  String phoneNumber;

  @Column(name = "tracking_status")
  Integer trackingStatus;

  @Column(name = "expected_trip_end_date")
  Long expectedTripEndDate;


}
