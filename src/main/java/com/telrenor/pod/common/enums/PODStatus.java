package com.telrenor.pod.common.enums;

/**
 * Stored by code in user_demand_with_status.pod_status_id; codes below POD_PENDING mean the trip
 * is still running.
 */
public enum PODStatus {
    TRIP_IN_PROGRESS(0), POD_PENDING(10);

    private final int code;

    PODStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown or null code returns null.
     */
    public static PODStatus findByCode(Integer code) {
        for (PODStatus status : values()) {
            if (code != null && status.code == code) {
                return status;
            }
        }
        return null;
    }
}
