/*
 * Declares custom UserMetadata queries and updates. UserMetadataMongoRepository gains them by
 * extending this interface, and UserMetadataMongoRepositoryImpl implements them with
 * MongoTemplate.
 */
package com.telrenor.repository.mongo.repo.supply;

import java.util.Collection;
import java.util.List;

import org.springframework.data.mongodb.core.query.Query;

public interface UserMetadataCustomMongoRepository {
    List<Integer> findKycVerifiedUsersBetweenTime(Long startTime, Long endTime);

    List<Integer> findKycVerifiedUsers(Long endTime);

    void updateUsersMetadata(Query query, String field, Object value);

    void updateEnablePilotAppFlag(Collection<Integer> userIds, Boolean value);
}
