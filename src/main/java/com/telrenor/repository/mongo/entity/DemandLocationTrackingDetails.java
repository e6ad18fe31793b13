/*
 * Mongo document in the "demand_tracking_details" collection that records how one demand is
 * tracked across the pilot fleet, SIM and GPS sources. setTrackingRequestDetails and
 * setDurationTimestamps take a source-typed identifier with a time range and write the identifier
 * or the window into that source's fields. Per-source data counts and statuses live in maps keyed
 * by a caller-supplied source string; the maps are created on first write. fetchStatus reads a
 * status back, and updateTrackingStatus merges new statuses so a SUCCESSFUL or FAILED source can
 * only stay or drop to FAILED.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractCreateUpdateEntity;
import com.telrenor.common.dto.enums.tracking.DemandTrackingStatus;
import com.telrenor.tracking.dto.TrackedLocationInfoSourceType;
import com.telrenor.tracking.dto.TrackingDataIdentifierWithTimeRange;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
@Document(collection = "demand_tracking_details")
public class DemandLocationTrackingDetails extends AbstractCreateUpdateEntity {

    public DemandLocationTrackingDetails(Long demandId, Integer driverId) {
        this.demandId = demandId;
        this.driverId = driverId;
    }
    public DemandLocationTrackingDetails(Long demandId) {
        this.demandId = demandId;
    }

    /**
     * The demand id is the document _id, so each demand has at most one tracking record and saving
     * again overwrites it.
     */
    @Id
    private Long demandId;

    //Meta data

    private Integer driverId;
    private String driverPhoneNumber;
    private String truckNumber;


    //Pilot specific details

    private PilotActionDetailsDto loadingPointReachedAction;
    private PilotActionDetailsDto loadingDoneAction;
    private PilotActionDetailsDto unloadingPointReachedAction;
    private PilotActionDetailsDto unloadingDoneAction;

    //tracking functional details

    private Long pilotFleetStartTimestamp;
    private Long pilotFleetEndTimestamp;

    private Long simStartTimestamp;
    private Long simEndTimestamp;

    private Long gpsStartTimestamp;
    private Long gpsEndTimestamp;

    private Map<String, TrackingDatapointDetailsDto> firstTrackpointDetails;

    /**
     * Keyed by the same source string passed to addTrackingDataCount; null until the first count
     * is added.
     */
    private Map<String, Integer> sourceTrackingDataCount;

    private Map<String, DemandTrackingStatus> sourceTrackingStatus;


    /**
     * Overwrites any earlier count for the source rather than summing, so a second call with size
     * 5 after 3 leaves 5.
     */
    public void addTrackingDataCount(String sourceInfo, int size) {
        if (sourceTrackingDataCount == null){
            sourceTrackingDataCount = new HashMap<>();
        }
        sourceTrackingDataCount.put(sourceInfo, size);
    }

    /**
     * The map is created lazily because a document built with either partial constructor, or read
     * back without this field, has it null.
     */
    public void updateTrackingStatus(@NotNull DemandTrackingStatus newStatus, @NotNull String source) {

        if (sourceTrackingStatus == null){
            sourceTrackingStatus = new HashMap<>();
        }

        DemandTrackingStatus oldStatus = sourceTrackingStatus.get(source);

        // An absent or UNKNOWN entry takes newStatus as is; SUCCESSFUL stays only if the new
        // status is SUCCESSFUL, else becomes FAILED (SUCCESSFUL then UNKNOWN gives FAILED); FAILED
        // sticks; any other stored status is left as it was.
        if (null == oldStatus ||  DemandTrackingStatus.UNKNOWN.equals(oldStatus)){
            sourceTrackingStatus.put(source, newStatus);
        }else if (DemandTrackingStatus.SUCCESSFUL.equals(oldStatus)) {
            sourceTrackingStatus.put(source, newStatus.equals(DemandTrackingStatus.SUCCESSFUL) ?
                            DemandTrackingStatus.SUCCESSFUL : DemandTrackingStatus.FAILED);
        }else if(DemandTrackingStatus.FAILED.equals(oldStatus)){
            sourceTrackingStatus.put(source, DemandTrackingStatus.FAILED);
        }
    }

    /**
     * Never returns null: a missing map or missing entry both read as UNKNOWN, the same state
     * updateTrackingStatus treats as overwritable.
     */
    public DemandTrackingStatus fetchStatus(String source) {
        DemandTrackingStatus status = sourceTrackingStatus == null ? null : sourceTrackingStatus.get(source);
        if (status == null){
            status =  DemandTrackingStatus.UNKNOWN;
        }
        return status;
    }

    /**
     * Only the window of the identifier's own source type is written; any other source type leaves
     * every timestamp unchanged.
     */
    public void setDurationTimestamps(TrackingDataIdentifierWithTimeRange identifier) {

        if (TrackedLocationInfoSourceType.PILOT_FLEET.equals(identifier.getIdentifier().getSourceType())){
            pilotFleetStartTimestamp = identifier.getStartTimeStamp();
            pilotFleetEndTimestamp = identifier.getEndTimeStamp();
        }else if (TrackedLocationInfoSourceType.SIM.equals(identifier.getIdentifier().getSourceType())){
            simStartTimestamp = identifier.getStartTimeStamp();
            simEndTimestamp = identifier.getEndTimeStamp();
        }else if (TrackedLocationInfoSourceType.GPS.equals(identifier.getIdentifier().getSourceType())){
            gpsStartTimestamp = identifier.getStartTimeStamp();
            gpsEndTimestamp = identifier.getEndTimeStamp();
        }
    }

    public void setTrackingRequestDetails(TrackingDataIdentifierWithTimeRange identifier) {


        if (TrackedLocationInfoSourceType.PILOT_FLEET.equals(identifier.getIdentifier().getSourceType())){
            // The pilot fleet id must be a decimal integer string, otherwise Integer.valueOf
            // throws NumberFormatException and driverId keeps its old value.
            driverId = Integer.valueOf(identifier.getIdentifier().getId());
        }else if (TrackedLocationInfoSourceType.SIM.equals(identifier.getIdentifier().getSourceType())){
            driverPhoneNumber = identifier.getIdentifier().getId();
        }else if (TrackedLocationInfoSourceType.GPS.equals(identifier.getIdentifier().getSourceType())){
            truckNumber = identifier.getIdentifier().getId();
        }

    }

    /**
     * Leaves every field null, including the id.
     */
    public DemandLocationTrackingDetails() {
    }
}
