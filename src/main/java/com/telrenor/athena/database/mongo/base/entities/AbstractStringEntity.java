/*
 * Base for Mongo documents keyed by a String id, inheriting the active flag, extra properties and
 * save timestamps.
 */
package com.telrenor.athena.database.mongo.base.entities;

import org.springframework.data.annotation.Id;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public abstract class AbstractStringEntity extends AbstractMapEntity {

  @Id
  protected String id;
}
