/*
 * Audited JPA entity for demand_meta_data_status recording, per booking, how many trucks were
 * requested, accepted and closed, plus a status id and advance percentage. Two helpers compare
 * statusId with DemandSupplyStatusEnum ids to classify the demand.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;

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
@Table(name = "demand_meta_data_status")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class DemandMetaDataStatus extends AbstractCreateUpdateDeleteEntity {

  @Id
  @Column(name = "id")
  private Long id;

  @Column(name = "demand_meta_booking_id")
  private String demandMetaBookingId;

  @Column(name = "number_of_trucks")
  @Builder.Default
  private Integer numberOfTrucks = 0;

  @Column(name = "user_id")
  private Integer userId;

  @Column(name = "status_id")
  private Integer statusId;

  @Column(name = "accepted_trucks")
  private Integer acceptedTrucks;

  @Column(name = "advance_percentage", columnDefinition = "DECIMAL(18,2)")
  private Double advancePercentage;

  @Column(name = "closed_trucks")
  private Integer closedTrucks;

  /*
   * Demand is open while accepted trucks differ from numberOfTrucks
   * and the status is still before ACCEPTED
   * */
  public Boolean isOpen() {
    // Integer.equals compares the boxed values, and a null acceptedTrucks counts as different.
    // Example: 3 requested, 2 accepted and a status below ACCEPTED gives true; 3 accepted gives
    // false. A null statusId throws on unboxing.
    if (!this.getNumberOfTrucks().equals(this.getAcceptedTrucks())
            && this.getStatusId() < DemandSupplyStatusEnum.ACCEPTED.getId()) {
      return true;
    }
    return false;
  }

  public Boolean isActionableForFos() {
    // The comparison is inclusive, so a status equal to NOT_ASSIGNED still counts as actionable.
    if (this.getStatusId() <= DemandSupplyStatusEnum.NOT_ASSIGNED.getId()) {
      return true;
    }
    return false;
  }

}
