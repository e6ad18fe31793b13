/*
 * Spring Data repository for UnverifiedOwner documents keyed by String, with a lookup by supply
 * user and truck number.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.UnverifiedOwner;

import org.javers.spring.annotation.JaversSpringDataAuditable;
import org.springframework.data.mongodb.repository.MongoRepository;

/**
 * JaVers audits this repository, committing a snapshot of each entity passed to save or delete.
 */
@JaversSpringDataAuditable
public interface UnverifiedOwnerMongoRepository extends MongoRepository<UnverifiedOwner, String> {

    UnverifiedOwner findBySupplyUserIdAndTruckNumber(Integer supplyUserId, String truckNumber);

    @Override
    <S extends UnverifiedOwner> S save(S unverifiedOwner);
}
