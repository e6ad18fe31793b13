/*
 * Mutable value pairing a percentile with a count of tracked data. Lombok's @Data supplies
 * accessors, equals, hashCode and toString over both ints, which default to 0.
 */
package com.telrenor.repository.mongo.entity;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class PercentileTrackedDataCount {
    private int percentile;
    private int  trackedDataCount;

    @ConstructorProperties({"percentile", "trackedDataCount"})
    public PercentileTrackedDataCount(int percentile, int trackedDataCount) {
        this.percentile = percentile;
        this.trackedDataCount = trackedDataCount;
    }

    public PercentileTrackedDataCount(){
    }

}
