/*
 * Reads, through MongoTemplate, the demand ids held by one ShareTruckNotificationInfo document
 * found by its id.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.ShareTruckNotificationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ShareTruckNotificationCustomMongoRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Returns an immutable empty list when no document has that id. Otherwise it returns a new
     * mutable list of the stored ids in their stored order, so callers can change it without
     * touching the entity.
     */
    public List<Long> getDemandIdsByNotifIndex(Integer notifIndex) {

        ShareTruckNotificationInfo shareTruckNotificationInfo = mongoTemplate.findById(notifIndex, ShareTruckNotificationInfo.class);

        if (shareTruckNotificationInfo == null)
            return Collections.emptyList();

        List<Long> demandIdList = new ArrayList<>();

        for (Long demandId : shareTruckNotificationInfo.getDemandIdList()) {
            demandIdList.add(demandId);
        }

        return demandIdList;
    }
}
