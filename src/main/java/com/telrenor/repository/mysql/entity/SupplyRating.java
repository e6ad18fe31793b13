/*
 * Records one user's integer rating against a demand, one row per rating, keyed by an inherited
 * Long id and audited by Envers. Nothing in this mapping stops one user from rating the same
 * demand twice.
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

import org.hibernate.envers.Audited;

@Audited
@Entity
@Table(name = "supply_rating")
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SupplyRating extends AbstractLongEntity {

  @Column(name = "demand_id")
  private Long demandId;

  @Column(name = "user_id")
  private Integer userId;

  @Column(name = "rating")
  private Integer rating;
}
