/*
 * Maps an epoch-millisecond timestamp to its calendar day in Asia/Kolkata. From that one LocalDate
 * it derives the yyyyMMdd date, ISO week, month and year, plus a document id that joins the date
 * with origin and destination. Each generate method goes through toLocalDate, so values built from
 * one timestamp all describe the same day.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Tracked-data counts for one origin-destination pair on one day, keyed by
 * date_origin_destination. Days are Indian Standard Time calendar days; week is the ISO week of
 * the year.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(callSuper = true)
@Document(collection = "origin_destination_tracker")
public class OriginDestinationTrackedData extends AbstractStringEntity {

    /**
     * Days split at 18:30 UTC: 1706659200000, midnight UTC, is 05:30 here and so dates to
     * 20240131.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /**
     * DateTimeFormatter is immutable, so one static instance serves every call.
     */
    private static final DateTimeFormatter yyyyMMddFormat = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Indexed
    private String date;
    /**
     * ISO week of the week-based year, 1 to 53; 20240131 falls in week 5.
     */
    private Integer week;
    private Integer month;
    private Integer year;
    @Indexed
    private String origin;
    @Indexed
    private String destination;

    /**
     * Per tracking source, the tracked-data count of each demand on this lane.
     */
    private Map<String, List<DemandIdTrackedDataCount>> sourceDatapoints;

    public void populateOrigin(String origin) {
        this.origin = origin;
    }

    public void populateDestination(String destination) {
        this.destination = destination;
    }

    /**
     * For example 20240131_Delhi_Jaipur.
     */
    public static String generateId(Long timeStamp, String origin, String destination) {
        // The same IST day and lane give the same id whatever the time of day, so a timestamp 1000
        // ms later maps to the same document.
        return generateDate(timeStamp) + "_" + origin + "_" + destination;
    }

    public static String generateDate(Long timeStamp) {
        return toLocalDate(timeStamp).format(yyyyMMddFormat);
    }

    public static Integer generateWeek(Long timeStamp) {
        return toLocalDate(timeStamp).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    public static Integer generateMonth(Long timeStamp) {
        return toLocalDate(timeStamp).getMonthValue();
    }

    public static Integer generateYear(Long timeStamp) {
        return toLocalDate(timeStamp).getYear();
    }

    /**
     * A null timeStamp fails on unboxing with a NullPointerException.
     */
    private static LocalDate toLocalDate(Long timeStamp) {
        return Instant.ofEpochMilli(timeStamp).atZone(ZONE).toLocalDate();
    }
}
