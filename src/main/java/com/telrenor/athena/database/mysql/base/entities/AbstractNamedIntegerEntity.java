/*
 * Integer-keyed mapped superclass adding a name column; equals and hashCode come from the parent,
 * so name is not part of them.
 */
package com.telrenor.athena.database.mysql.base.entities;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

@MappedSuperclass
@Getter
@Setter
public abstract class AbstractNamedIntegerEntity extends AbstractIntegerEntity {

  @Column(name = "name")
  protected String name;
}
