package com.telrenor.athena.database.mongo.base.entities;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Documents start active and may carry free-form additional properties.
 */
@Getter
@Setter
@ToString(callSuper = true)
public abstract class AbstractMapEntity extends AbstractCreateUpdateEntity {

  protected Boolean isActive = Boolean.TRUE;

  protected Map<String, Object> additionalProperties;
}
