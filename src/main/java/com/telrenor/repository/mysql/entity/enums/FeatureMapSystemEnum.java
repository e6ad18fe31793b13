/*
 * Maps the app and web systems to the numeric ids 0 and 1, with a lookup from an id back to its
 * constant.
 */
package com.telrenor.repository.mysql.entity.enums;

public enum FeatureMapSystemEnum {
    APP(0), WEB(1);

    private int id;

    FeatureMapSystemEnum(int id) {
        this.id = id;
    }

    /**
     * Scans every constant; any id other than 0 or 1, such as 2, yields null.
     */
    public static FeatureMapSystemEnum getById(int id) {
        for (FeatureMapSystemEnum system : FeatureMapSystemEnum.values()) {
            if (system.getId() == id)
                return system;
        }
        return null;
    }

    public int getId() {
        return id;
    }
}
