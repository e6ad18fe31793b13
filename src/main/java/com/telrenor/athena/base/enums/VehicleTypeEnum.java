/*
 * Gives three vehicle types fixed integer ids, running from 1 to 3.
 */
package com.telrenor.athena.base.enums;

public enum VehicleTypeEnum {
  OPEN(1), CLOSED(2), TRAILER(3);

  private final int id;

  VehicleTypeEnum(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
