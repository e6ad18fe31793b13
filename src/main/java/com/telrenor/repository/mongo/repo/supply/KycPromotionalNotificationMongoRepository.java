/*
 * Spring Data Mongo repository for KycPromotionalNotification documents keyed by String,
 * redeclaring only the inherited save method.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.KycPromotionalNotification;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface KycPromotionalNotificationMongoRepository extends MongoRepository<KycPromotionalNotification, String> {

    @Override
    <S extends KycPromotionalNotification> S save(S kycPromotionalNotification);
}
