/*
 * JPA mapped superclass giving each subclass table is_active and created_date columns; through
 * Lombok, both fields also take part in equals and hashCode.
 */
package com.telrenor.athena.database.mysql.base.entities;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Rows start active; created_date is stamped in epoch milliseconds on insert unless already set.
 */
@MappedSuperclass
@Getter
@Setter
@EqualsAndHashCode
@ToString
public abstract class AbstractCreateEntity {

  @Column(name = "is_active")
  protected Boolean isActive = Boolean.TRUE;

  @Column(name = "created_date")
  protected Long createdDate;

  /**
   * Alias for the Lombok-generated setIsActive, so callers can use the bean-style name too.
   */
  public void setActive(Boolean active) {
    this.isActive = active;
  }

  /**
   * On insert, JPA runs this before the subclass's onUpdate, because superclass callbacks are
   * invoked first.
   */
  @PrePersist
  protected void onCreate() {
    if (createdDate == null) {
      createdDate = System.currentTimeMillis();
    }
  }
}
