/*
 * Enum of missed-call reasons, each with a fixed numeric id; FUEL, with id 1, is its only
 * constant.
 */
package com.telrenor.repository.mongo.enums;

public enum MissedCallReasonType { FUEL(1);

    int id;

    public int getId() {
        return id;
    }

    MissedCallReasonType(int id) {
        this.id = id;
    }
}
