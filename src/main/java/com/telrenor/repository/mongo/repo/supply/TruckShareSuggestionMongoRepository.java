/*
 * Spring Data repository for TruckShareSuggestion documents keyed by String, with only the
 * inherited operations.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.TruckShareSuggestion;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TruckShareSuggestionMongoRepository extends MongoRepository<TruckShareSuggestion, String> {

    @Override
    <S extends TruckShareSuggestion> S save(S truckShareSuggestion);
}
