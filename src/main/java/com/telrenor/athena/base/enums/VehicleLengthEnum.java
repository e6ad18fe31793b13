/*
 * Orders four vehicle lengths with ids 1 to 4, smallest first.
 */
package com.telrenor.athena.base.enums;

public enum VehicleLengthEnum {
  SMALL(1), MEDIUM(2), LARGE(3), EXTRA_LARGE(4);

  private final int id;

  VehicleLengthEnum(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
