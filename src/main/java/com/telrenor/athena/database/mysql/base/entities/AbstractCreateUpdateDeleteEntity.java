package com.telrenor.athena.database.mysql.base.entities;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Adds last_updated_date, stamped in epoch milliseconds on every insert and update. Rows are
 * deleted by clearing isActive.
 */
@MappedSuperclass
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class AbstractCreateUpdateDeleteEntity extends AbstractCreateEntity {

  @Column(name = "last_updated_date")
  protected Long lastUpdatedDate;

  @PrePersist
  @PreUpdate
  protected void onUpdate() {
    lastUpdatedDate = System.currentTimeMillis();
  }
}
