/*
 * Spring Data Mongo repository for OriginDestinationDailyAggregatedTrackingData keyed by String,
 * redeclaring only the inherited save method.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.OriginDestinationDailyAggregatedTrackingData;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface OdtdDailyAggregationMongoRepository extends MongoRepository<OriginDestinationDailyAggregatedTrackingData, String> {
    @Override
    <S extends OriginDestinationDailyAggregatedTrackingData> S save(S newRecord);
}
