/*
 * Creates and queries OriginDestinationTrackedData documents, each identified by an id built from
 * a timestamp and an origin/destination district pair. getOrCreate gets a demand's start and end
 * districts from DemandViewCustomMongoRepository and builds the id from them. It returns the
 * stored document with that id, or saves a new one with calendar fields and origin/destination
 * filled in. MongoTemplate handles the ad hoc field queries and OdtdMongoRepository the access by
 * id.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.constants.CollectionConstants;
import com.telrenor.repository.mongo.constants.MongoConstants;
import com.telrenor.repository.mongo.entity.DemandView;
import com.telrenor.repository.mongo.entity.OriginDestinationTrackedData;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class OdtdCustomMongoRepository {

    private static final Logger log = LoggerFactory.getLogger(OdtdCustomMongoRepository.class);

    @Autowired
    private MongoTemplate mongoTemplate;
    
    @Autowired
    private DemandViewCustomMongoRepository demandViewCustomMongoRepository;
    
    @Autowired
    private OdtdMongoRepository odtdMongoRepository;

    /**
     * The date string must be in the same form the documents store, since it is an exact match;
     * only ids are projected and returned.
     */
    public List<String> getIdsForDate(String date) {
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.DATE).is(date));
        query.fields().include(MongoConstants.ID);
        return getIdsForQuery(query);
    }
    
    private List<String> getIdsForQuery(Query query) {
        // When the query finds nothing, this list from CollectionConstants is returned unchanged,
        // so callers do not always get a freshly built list.
        List<String> ids = CollectionConstants.emptyUnModifiableList;
        List<OriginDestinationTrackedData> odtds = mongoTemplate.find(query, OriginDestinationTrackedData.class);
        if(!CollectionUtils.isEmpty(odtds)) {
            ids = odtds.stream().map(AbstractStringEntity::getId).collect(Collectors.toList());
        }
        // Logs the full id list, whose size equals the number of matched documents.
        log.debug("got {} ids for query {} : {}", ids.size(), query, ids);
        return ids;
    }

    /**
     * The demand must exist and have demand details: the lookup result and its details are
     * dereferenced without a null check, so a missing demand throws a NullPointerException.
     */
    public OriginDestinationTrackedData getOrCreate(Long metaDataId, Long timeStamp) {
        DemandView view = demandViewCustomMongoRepository.getDemandForMetaDataId(metaDataId);
        String origin = view.getDemandDetails().getStartDistrict();
        String destination = view.getDemandDetails().getEndDistrict();
        // The findById below finds an existing document only if generateId returns the same id for
        // the same timestamp, origin and destination.
        String id = OriginDestinationTrackedData.generateId(timeStamp, origin, destination);
        OriginDestinationTrackedData data = odtdMongoRepository.findById(id).orElse(null);
        // A new document takes its date, week, month and year from the same timestamp as its id
        // and starts with an empty source-datapoint map.
        if(data == null) {
            data = new OriginDestinationTrackedData();
            data.setId(id);
            data.setDate(OriginDestinationTrackedData.generateDate(timeStamp));
            data.setWeek(OriginDestinationTrackedData.generateWeek(timeStamp));
            data.setMonth(OriginDestinationTrackedData.generateMonth(timeStamp));
            data.setYear(OriginDestinationTrackedData.generateYear(timeStamp));
            data.populateOrigin(origin);
            data.populateDestination(destination);
            data.setSourceDatapoints(new HashMap<>());
            // Called before the first save so that any changes it makes are part of that write.
            data.onSave();
            // Reassigned to the instance save returns, and that instance is what the caller
            // receives.
            data = odtdMongoRepository.save(data);
        }
        return data;
    }

    public OriginDestinationTrackedData findById(String id) {
        return odtdMongoRepository.findById(id).orElse(null);
    }

    public OriginDestinationTrackedData save(OriginDestinationTrackedData data) {
        return odtdMongoRepository.save(data);
    }

    /**
     * durationType is used as a raw field name: passing the week field's name with value 12
     * matches documents whose week is 12 for the given year, origin and destination. It must
     * differ from the year, origin and destination keys, because Query.addCriteria rejects a
     * second criterion on the same key.
     */
    public List<OriginDestinationTrackedData> getByDurationOriginDestination(String durationType, Integer durationValue, Integer year, String origin, String destination) {
        Query query = new Query();
        query.addCriteria(Criteria.where(durationType).is(durationValue));
        query.addCriteria(Criteria.where(MongoConstants.YEAR).is(year));
        query.addCriteria(Criteria.where(MongoConstants.ORIGIN).is(origin));
        query.addCriteria(Criteria.where(MongoConstants.DESTINATION).is(destination));
        List<OriginDestinationTrackedData> originDestinationTrackedDataList = mongoTemplate.find(query, OriginDestinationTrackedData.class);
        return originDestinationTrackedDataList;
    }
}
