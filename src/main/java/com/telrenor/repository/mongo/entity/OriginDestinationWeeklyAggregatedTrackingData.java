/*
 * Holds weekly tracking counts for one origin and destination pair, with a string-keyed map of
 * PercentileTrackedDataCount values.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.beans.ConstructorProperties;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The ConstructorProperties names list week, origin, destination and sourcePercentileDataCount in
 * field order and leave out the static formatter.
 */
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"week", "origin", "destination", "sourcePercentileDataCount"})))
@Document(collection = "origin_destination_weekly_tracker")
@EqualsAndHashCode
@NoArgsConstructor
public class OriginDestinationWeeklyAggregatedTrackingData extends AbstractStringEntity {

    private static final DateTimeFormatter yyyyMMddFormat = DateTimeFormatter.ofPattern("yyyyMMdd");

    // Week, origin and destination each get their own single-field index, not a compound one.
    @Indexed
    private int week;

    @Indexed
    private String origin;

    @Indexed
    private String destination;

    private Map<String, PercentileTrackedDataCount> sourcePercentileDataCount;
}
