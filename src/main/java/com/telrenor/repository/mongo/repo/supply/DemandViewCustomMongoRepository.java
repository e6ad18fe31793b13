/*
 * Reads and writes DemandView documents through MongoTemplate and keeps the Spring cache named
 * demandCache in step for access to a single document by id. create writes the document and
 * refreshes its cache entry, remove deletes the document and evicts the entry, and
 * getDemandForMetaDataId reads the cache before Mongo and never stores a null result. Of the bulk
 * lookups, getMetadataIdToDemandViewMap issues one projected $in query. The list and map variants
 * instead call getDemandForMetaDataId once per id. getDemandsWithLoadingTimeBetween returns
 * id-only views for a loading-time range.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.constants.MongoConstants;
import com.telrenor.repository.mongo.entity.DemandView;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class DemandViewCustomMongoRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Saves the document, which inserts or replaces by id, then stores the returned object in
     * demandCache under the argument's id, so later cached reads see this version.
     */
    @CachePut(cacheNames = "demandCache", key = "#demandView.id")
    public DemandView create(DemandView demandView) {
        mongoTemplate.save(demandView);
        return demandView;
    }

    /**
     * Removes the document matching the id of a DemandView built from the given id, then evicts
     * that cache key; eviction runs after the method by default, so a remove that throws leaves
     * the cache entry in place.
     */
    @CacheEvict(cacheNames = "demandCache", key = "#demandMetaDataId")
    public void remove(Long demandMetaDataId) {
        mongoTemplate.remove(new DemandView(demandMetaDataId));
    }

    /**
     * Single-document lookup on the ID field; because of the unless clause a missing id is never
     * cached, so repeated lookups of an unknown id go to Mongo every time.
     */
    @Cacheable(cacheNames = "demandCache", key = "#demandMetaDataId", unless = "#result == null")
    public DemandView getDemandForMetaDataId(Long demandMetaDataId) {
        Query query = new Query();
        Criteria idCriteria = Criteria.where(MongoConstants.ID).is(demandMetaDataId);
        query.addCriteria(idCriteria);
        return mongoTemplate.findOne(query, DemandView.class);
    }

    /**
     * Uses one $in query instead of per-id lookups and does not touch the cache; ids without a
     * document are absent from the map.
     */
    public Map<Long, DemandView> getMetadataIdToDemandViewMap(Collection<Long> demandMetaDataIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.ID).in(demandMetaDataIds));
        // Only the id, demand details and address details are fetched, so the other fields of
        // these views stay unset and saving one back would replace the stored document with the
        // partial one.
        query.fields().include(MongoConstants.ID);
        query.fields().include(MongoConstants.DEMAND_DETAILS);
        query.fields().include(MongoConstants.ADDRESS_DETAILS);
        List<DemandView> demandViews = mongoTemplate.find(query, DemandView.class);
        if(demandViews != null) {
            Map<Long, DemandView> demandViewMap = new HashMap<>();
            for(DemandView demandView: demandViews) {
                demandViewMap.put(demandView.getId(), demandView);
            }
            return demandViewMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Keeps the input order and drops ids with no document; a duplicate id yields a duplicate
     * element.
     */
    public List<DemandView> getDemandsForMetaDataIds(Collection<Long> demandMetaDataIds) {
        return demandMetaDataIds.stream().map(this::getDemandForMetaDataId).filter(Objects::nonNull).collect(Collectors.toList());
    }


    /**
     * Null or empty input returns an empty HashMap without querying; duplicate ids collapse into
     * one entry, and ids with no document are left out.
     */
    public Map<Long, DemandView> getMetadataIdToDemandViewMapForIds(List<Long> demandMetaDataIds) {
        Map<Long, DemandView> demandMetadataIdToDemandMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(demandMetaDataIds)) {
            List<DemandView> demandViewList = demandMetaDataIds.stream().map(this::getDemandForMetaDataId).filter(Objects::nonNull).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(demandViewList)) {
                demandViewList.forEach(demandView -> {
                    demandMetadataIdToDemandMap.put(demandView.getId(), demandView);
                });
            }
        }
        return demandMetadataIdToDemandMap;
    }


    /**
     * Half-open range, inclusive start and exclusive end: start 1000 and end 2000 match loading
     * times 1000 and 1999 but not 2000.
     */
    public List<DemandView> getDemandsWithLoadingTimeBetween(Long startTimestamp, Long endTimestamp) {
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.LOADING_TIME)
                .gte(startTimestamp).lt(endTimestamp));
        // Only the id is projected, so every returned view has its other fields unset.
        query.fields().include(MongoConstants.ID);
        List<DemandView> demandViews = mongoTemplate.find(query, DemandView.class);
        return demandViews;
    }
}
