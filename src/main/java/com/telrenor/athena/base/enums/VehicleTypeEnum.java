package com.telrenor.athena.base.enums;

public enum VehicleTypeEnum {
  ;

  private final int id;

  VehicleTypeEnum(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
