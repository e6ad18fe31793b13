package com.telrenor.athena.base.enums;

public enum VehicleLengthEnum {
  ;

  private final int id;

  VehicleLengthEnum(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
