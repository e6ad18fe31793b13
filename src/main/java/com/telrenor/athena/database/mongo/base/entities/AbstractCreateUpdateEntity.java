package com.telrenor.athena.database.mongo.base.entities;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public abstract class AbstractCreateUpdateEntity implements Serializable {

  protected Long createdDate;

  protected Long lastUpdatedDate;

  /**
   * Stamps lastUpdatedDate, and createdDate when not yet set, in epoch milliseconds.
   */
  public void onSave() {
    long now = System.currentTimeMillis();
    if (createdDate == null) {
      createdDate = now;
    }
    lastUpdatedDate = now;
  }
}
