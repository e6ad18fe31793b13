package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * An admin's invitation of a phone number to the team, valid until expiryDate (epoch
 * milliseconds). The id is assigned by the caller.
 */
@Entity
@Table(name = "team_pending_request")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper = true)
public class TeamPendingRequest extends AbstractCreateUpdateDeleteEntity {

  @Id
  @Column(name = "id")
  private String id;

  @Column(name = "admin_id")
  private Integer adminId;

  @Column(name = "phone_number")
  private String phoneNumber;

  @Column(name = "expiry_date")
  private Long expiryDate;
}
