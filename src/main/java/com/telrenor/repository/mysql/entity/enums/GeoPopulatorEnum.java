/*
 * Tags each geo data source with a fixed numeric id; no lookup from id to constant exists.
 */
package com.telrenor.repository.mysql.entity.enums;

public enum GeoPopulatorEnum {
    GPS(1), FOS(2), MIXPANEL(3), IP(4);

    private int id;

    GeoPopulatorEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
