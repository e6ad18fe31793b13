/*
 * Keeps one MongoDB document per demand id that holds a history of tracking points, the latest
 * point, an ETA, a tracking status and an update time. add checks whether a document with that id
 * exists, then either saves a new DemandTracker or pushes the point onto the history and
 * overwrites the latest point, ETA, status and update time. The readers either load the whole
 * document for one id, or load only selected fields for one id or for a list of ids. Every call
 * goes through the template bean named trackerMongoTemplate.
 */
package com.telrenor.repository.mongo.repo.tracker;

import com.telrenor.athena.base.enums.TrackingStatus;
import com.telrenor.repository.mongo.constants.MongoConstants;
import com.telrenor.repository.mongo.entity.DemandTracker;
import com.telrenor.repository.mongo.entity.TrackerData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Slf4j
@Repository
public class DemandTrackerRepository {

    /**
     * Field injection picks the bean by name, so every query here runs against whatever database
     * that bean is configured for.
     */
    @Autowired
    @Qualifier("trackerMongoTemplate")
    private MongoTemplate mongoTemplate;

    public void add(TrackerData trackerData, Long demandId, Long eta, TrackingStatus trackingStatus){
        log.info("dumping tracker {}", trackerData);
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.ID).is(demandId));
        // The existence check decides the path. The first add for an id creates the document.
        // Every later add for that id updates it in place.
        if(! mongoTemplate.exists(query, DemandTracker.class)){
            createView(trackerData, demandId, eta, trackingStatus);
        }else{
            updateView(query, trackerData, demandId, eta, trackingStatus);
        }
    }

    public TrackerData getLatestLocation(Long demandId){
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.ID).is(demandId));
        // This projection loads only the id and the latest point. Fields that are not included
        // stay unset on the mapped DemandTracker, but only getLatest is read from it.
        query.fields().include(MongoConstants.ID);
        query.fields().include(MongoConstants.LATEST_TRACKER_DATA);
        DemandTracker demandTracker = mongoTemplate.findOne(query, DemandTracker.class);
        // Returns null when no document exists for the id.
        if(demandTracker != null)
            return demandTracker.getLatest();
        return null;
    }

    /**
     * Ids without a document are simply missing from the returned map, and a repeated id yields
     * one entry. For example, ids [7, 9, 7] with only 7 stored give a map holding just key 7.
     */
    public Map<Long, DemandTracker> getLatestTrackerLocations(List<Long> demandIds) {
        Query query = new Query();
        query.addCriteria (Criteria.where (MongoConstants.ID).in (demandIds));
        query.fields ().include (MongoConstants.ID);
        query.fields ().include (MongoConstants.ETA);
        query.fields ().include (MongoConstants.TRACKING_STATUS);
        query.fields ().include (MongoConstants.LATEST_TRACKER_DATA);
        List<DemandTracker> demandTrackerList = mongoTemplate.find(query, DemandTracker.class);
        if(demandTrackerList != null) {
            Map<Long, DemandTracker> demandTrackerMap = new HashMap<>();
            for(DemandTracker demandTracker : demandTrackerList) {
                demandTrackerMap.put (demandTracker.getDemandId (), demandTracker);
            }
            return demandTrackerMap;
        }
        return Collections.emptyMap ();
    }


    private void updateView(Query query, TrackerData trackerData, Long demandId, Long eta,TrackingStatus trackingStatus) {
        log.info("updating tracker for demandId {}", demandId);
        Update update = new Update();
        // push appends to the history array, while set replaces the latest point. For example,
        // adds of point A and then point B leave the history as [A, B] and the latest point as B.
        update.push(MongoConstants.TRACKER_DATA, trackerData);
        update.set(MongoConstants.LATEST_TRACKER_DATA, trackerData);
        update.set(MongoConstants.ETA, eta);
        update.set(MongoConstants.TRACKING_STATUS, trackingStatus);
        // The update time is epoch milliseconds taken when this update is built.
        update.set(MongoConstants.UPDATED_AT, System.currentTimeMillis());
        // The query matches on the document id, so updateFirst changes at most one document.
        mongoTemplate.updateFirst(query, update, DemandTracker.class);
    }

    private DemandTracker createView(TrackerData trackerData, Long demandId, Long eta,TrackingStatus trackingStatus) {
        log.info("creating tracker for demandId {}", demandId);
        DemandTracker demandTracker = new DemandTracker(demandId, trackerData, eta, trackingStatus);
        mongoTemplate.save(demandTracker);
        return demandTracker;
    }

    /**
     * Returns the full document, history included, or null when the id has no document.
     */
    public DemandTracker getDemandTrackerDataForId(Long demandId){
        Query query = new Query();
        Criteria idCriteria = Criteria.where(MongoConstants.ID).is(demandId);
        query.addCriteria(idCriteria);
        DemandTracker demandTracker = mongoTemplate.findOne(query, DemandTracker.class);
        return demandTracker;
    }
}
