/*
 * Spring Data repository for UserTripLoadCancel keyed by String, with a lookup by trip id that
 * returns null when nothing matches.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.UserTripLoadCancel;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserTripLoadCancelMongoRepository extends MongoRepository<UserTripLoadCancel, String> {
    UserTripLoadCancel findByTripId(String tripId);

    @Override
    <S extends UserTripLoadCancel> S save(S userTripLoadCancel);
}
