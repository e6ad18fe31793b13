/*
 * Spring Data Mongo repository for ParivahanRcData keyed by String, adding one lookup by
 * registration number.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.ParivahanRcData;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ParivahanRcMongoRepository extends MongoRepository<ParivahanRcData, String> {

    /**
     * Exact-match derived query that returns null when nothing matches.
     */
    ParivahanRcData findByRegistrationNumber(String registrationNumber);
    @Override
    <S extends ParivahanRcData> S save(S parivahanRcData);
}
