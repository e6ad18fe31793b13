/*
 * Mongo document for the daily tracker collection. For one date, origin and destination it holds a
 * map from tracking source to a PercentileTrackedDataCount. The store test saves one under an
 * OriginDestinationTrackedData id, so the two collections can share the date_origin_destination
 * key.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The daily counterpart of OriginDestinationWeeklyAggregatedTrackingData; date is yyyyMMdd as in
 * OriginDestinationTrackedData.
 */
@Getter
@Setter
@NoArgsConstructor
@Document(collection = "origin_destination_daily_tracker")
public class OriginDestinationDailyAggregatedTrackingData extends AbstractStringEntity {

    @Indexed
    private String date;

    @Indexed
    private String origin;

    @Indexed
    private String destination;

    /**
     * Keyed by tracking source name, as "GPS" in the store test.
     */
    private Map<String, PercentileTrackedDataCount> sourcePercentileDataCount;
}
