/*
 * Mongo document in the "demand_tracker" collection, one per demand id, holding a list of tracker
 * data, the most recent entry, a tracking status, an ETA and creation and update times in epoch
 * milliseconds. The four-argument constructor starts a tracker from a single data point.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.base.enums.TrackingStatus;

import java.util.Arrays;
import java.util.List;

import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@ToString
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Entity
@Document(collection = "demand_tracker")
public class DemandTracker {
    @Id
    private Long demandId;

    @Field
    private TrackerData latest;

    @Field
    private List<TrackerData> trackerData;

    @Field
    private TrackingStatus trackingStatus;

    @Field
    private Long eta;
    /**
     * Primitive longs, so they read 0 rather than null when built through the no-argument
     * constructor.
     */
    private long createdAt;
    private long updatedAt;

    public DemandTracker(Long demandId, TrackerData trackerData, Long eta, TrackingStatus trackingStatus){
        // Arrays.asList gives a fixed-size list, so adding to it later throws
        // UnsupportedOperationException; latest refers to the same object as the list's only
        // element.
        this.trackerData = Arrays.asList(trackerData);
        this.latest = trackerData;
        // Both times come from one clock read, so they are equal on creation.
        this.createdAt = this.updatedAt = System.currentTimeMillis();
        this.demandId = demandId;
        this.eta = eta;
        this.trackingStatus = trackingStatus;
    }
}
