/*
 * Implements the custom UserMetadata queries with MongoTemplate. Both KYC lookups build a Query on
 * kyc_completed_on and isActive and share one helper that maps matching documents to user ids. The
 * pilot-app update builds an id query and passes it to the generic bulk field update.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.constants.MongoConstants;
import com.telrenor.repository.mongo.entity.UserMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class UserMetadataMongoRepositoryImpl implements UserMetadataCustomMongoRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Runs the query and keeps only the userId of each matching document, in result order.
     */
    private List<Integer> findKycVerifiedUsers(Query mongoQuery) {
        List<UserMetadata> userMetadataList = mongoTemplate.find(mongoQuery, UserMetadata.class);
        List<Integer> kycVerifiedIds = new ArrayList<>();
        for (UserMetadata userMetadata : userMetadataList) {
            kycVerifiedIds.add(userMetadata.getUserId());
        }
        return kycVerifiedIds;
    }

    @Override
    public List<Integer> findKycVerifiedUsersBetweenTime(Long startTime, Long endTime) {
        Query mongoQuery = new Query();
        // Both bounds are exclusive: with startTime 100 and endTime 200, a record completed at 100
        // or at 200 is left out and one completed at 150 is kept. Only active records count.
        mongoQuery.addCriteria(Criteria.where("kyc_completed_on").lt(endTime).gt(startTime));
        mongoQuery.addCriteria(Criteria.where("isActive").is(true));
        return findKycVerifiedUsers(mongoQuery);
    }

    @Override
    public List<Integer> findKycVerifiedUsers(Long endTime) {
        Query mongoQuery = new Query();
        // There is no lower bound here, so this matches every active record completed strictly
        // before endTime.
        mongoQuery.addCriteria(Criteria.where("kyc_completed_on").lt(endTime));
        mongoQuery.addCriteria(Criteria.where("isActive").is(true));
        return findKycVerifiedUsers(mongoQuery);
    }

    @Override
    public void updateUsersMetadata(Query query, String field, Object value) {
        // A single updateMulti in an unordered bulk sets the field on every document matching the
        // query, in one server round trip.
        BulkOperations bulkOperations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, UserMetadata.class);
        Update update = new Update();
        // field is the stored field name exactly as given, and value is written unchanged, null
        // included.
        update.set(field, value);

        bulkOperations.updateMulti(query, update);
        bulkOperations.execute();
    }

    @Override
    public void updateEnablePilotAppFlag(Collection<Integer> userIds, final Boolean value) {
        Query query = new Query();
        // An empty userIds collection matches nothing, so no document changes.
        query.addCriteria(Criteria.where(MongoConstants.ID).in(userIds));

        // Update all selected users
        updateUsersMetadata(query, "enable_pilot_app", value);
    }

}
