/*
 * JPA entity of team_user with an integer id from AbstractIntegerEntity; each row links a phone
 * number to a role and to an admin id.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.enums.teams.TeamUserType;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A member of a team; adminId is the team user who administers it.
 */
@Entity
@Table(name = "team_user")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper = true)
public class TeamUser extends AbstractIntegerEntity {

  @Column(name = "phone_number")
  private String phoneNumber;

  /**
   * Stored as the TeamUserType constant name, so renaming a constant breaks reading rows that hold
   * the old name.
   */
  @Column(name = "role")
  @Enumerated(EnumType.STRING)
  private TeamUserType role;

  @Column(name = "admin_id")
  private Integer adminId;
}
