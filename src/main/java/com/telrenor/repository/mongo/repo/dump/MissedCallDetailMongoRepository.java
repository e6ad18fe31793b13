/*
 * Spring Data Mongo repository for MissedCallDetail documents keyed by a String id, redeclaring
 * only the inherited save method.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.MissedCallDetail;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MissedCallDetailMongoRepository extends MongoRepository<MissedCallDetail, String> {

    @Override
    <S extends MissedCallDetail> S save(S missedCallDetail);
}
