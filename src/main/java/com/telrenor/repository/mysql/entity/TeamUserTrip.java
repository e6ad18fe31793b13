/*
 * Links a team user to a trip by storing both ids in one audited row, with the trip id kept as
 * text and the team user id as an integer. Equality, hashing and toString also include the
 * inherited fields.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Table(name = "team_user_trip")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TeamUserTrip extends AbstractIntegerEntity {

  @Column(name = "team_user_id")
  private Integer teamUserId;

  @Column(name = "trip_id")
  private String tripId;

}
