/*
 * Mapped superclass adding an Integer primary key in column id to the active flag and timestamps
 * it inherits.
 */
package com.telrenor.athena.database.mysql.base.entities;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@MappedSuperclass
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class AbstractIntegerEntity extends AbstractCreateUpdateDeleteEntity {

  /**
   * Null until insert, since the database assigns it; equals and hashCode include it, so their
   * results change after saving.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id")
  protected Integer id;
}
