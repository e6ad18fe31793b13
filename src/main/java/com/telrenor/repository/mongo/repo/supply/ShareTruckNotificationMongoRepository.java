/*
 * Spring Data repository for ShareTruckNotificationInfo documents with Integer ids.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.ShareTruckNotificationInfo;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ShareTruckNotificationMongoRepository extends MongoRepository<ShareTruckNotificationInfo, Integer> {
    /**
     * Derived query on the notifIndex property; it returns null when nothing matches.
     */
    ShareTruckNotificationInfo findByNotifIndex(Integer notifIndex);

    @Override
    <S extends ShareTruckNotificationInfo> S save(S shareTruckNotificationInfo);
}
