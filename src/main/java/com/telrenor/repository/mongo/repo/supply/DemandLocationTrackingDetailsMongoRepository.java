/*
 * Spring Data Mongo repository for DemandLocationTrackingDetails keyed by Long, adding a lookup by
 * demand id.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.DemandLocationTrackingDetails;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface DemandLocationTrackingDetailsMongoRepository extends MongoRepository<DemandLocationTrackingDetails, Long> {

    /**
     * Exact match on the demandId field rather than the document id; it returns null when nothing
     * matches.
     */
    DemandLocationTrackingDetails findByDemandId(Long demandId);

    @Override
    <S extends DemandLocationTrackingDetails> S save(S demandLocationTrackingDetails);
}
