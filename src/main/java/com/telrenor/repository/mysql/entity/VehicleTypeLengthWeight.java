/*
 * JPA entity for the vehicle_type_length_weight table, linking a type id to a length id and a
 * weight id, with a flag telling whether weight is required.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Getter
@Setter
@Table(name = "vehicle_type_length_weight")
public class VehicleTypeLengthWeight extends AbstractCreateEntity {

  /**
   * With IDENTITY generation the database assigns the key on insert, so a builder-made instance
   * has a null id until it is saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "type_id")
  private Integer typeId;

  @Column(name = "length_id")
  private Integer lengthId;

  @Column(name = "weight_id")
  private Integer weightId;

  @Column(name = "weight_required")
  private Boolean weightRequired;
}
