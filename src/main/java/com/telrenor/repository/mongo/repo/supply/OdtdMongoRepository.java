/*
 * Spring Data Mongo repository for OriginDestinationTrackedData keyed by String, used for access
 * by id and by date.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.OriginDestinationTrackedData;

import java.util.List;
import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface OdtdMongoRepository extends MongoRepository<OriginDestinationTrackedData, String> {
    /**
     * Exact match on the stored date string, returning an empty list when no document has that
     * date.
     */
    List<OriginDestinationTrackedData> findByDate(String date);
    @Override
    Optional<OriginDestinationTrackedData> findById(String id);
    @Override
    <S extends OriginDestinationTrackedData> S save(S data);
}
