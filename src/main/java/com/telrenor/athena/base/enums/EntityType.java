/*
 * Gives the single entity type NEW_USER the fixed integer id 0.
 */
package com.telrenor.athena.base.enums;

public enum EntityType {
  NEW_USER(0);

  private final int id;

  EntityType(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
