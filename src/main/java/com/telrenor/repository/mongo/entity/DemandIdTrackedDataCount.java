package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Mongo entity for tracking data counts of demand id
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DemandIdTrackedDataCount {

    private Long demandId;

    /**
     * Primitive, so an absent count reads as 0, never null.
     */
    private int trackedDataCount;
}
