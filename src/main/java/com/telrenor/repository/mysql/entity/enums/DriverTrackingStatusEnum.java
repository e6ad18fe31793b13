/*
 * Encodes driver tracking states as numeric ids (0, 1, 20) and builds the id lists that the
 * tracking-status repository queries take as their IN filter. Each list helper returns a new
 * mutable list on every call.
 */
package com.telrenor.repository.mysql.entity.enums;

import java.util.ArrayList;
import java.util.List;

public enum DriverTrackingStatusEnum {

    INACTIVE(0), WAITING(1), ACTIVE(20);

    private int id;

    DriverTrackingStatusEnum(int id) {
        this.id = id;
    }

    /**
     * Scans the three constants in turn; an id with no constant, such as 2, returns null rather
     * than throwing, so callers must check.
     */
    public static DriverTrackingStatusEnum getById(int id) {
        for (DriverTrackingStatusEnum status : DriverTrackingStatusEnum.values()) {
            if (status.getId() == id) {
                return status;
            }
        }
        return null;
    }

    public static List<Integer> getWaitingTrackingStatusAsList() {
        List<Integer> driverTrackingStatusList = new ArrayList<>(1);
        driverTrackingStatusList.add(WAITING.getId());
        return driverTrackingStatusList;
    }

    public static List<Integer> getActiveTrackingStatusAsList() {
        List<Integer> driverTrackingStatusList = new ArrayList<>(1);
        driverTrackingStatusList.add(ACTIVE.getId());
        return driverTrackingStatusList;
    }

    /**
     * Produces [20, 1], with ACTIVE placed before WAITING.
     */
    public static List<Integer> getWaitingActiveTrackingStatusAsList() {
        List<Integer> driverTrackingStatusList = new ArrayList<>(2);
        driverTrackingStatusList.add(ACTIVE.getId());
        driverTrackingStatusList.add(WAITING.getId());
        return driverTrackingStatusList;
    }

    public int getId() {
        return id;
    }
}
