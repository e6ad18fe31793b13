/*
 * Custom UserSearch operations on MongoTemplate: delete and fetch by id, an upsert that keeps a
 * search counter per id, and a query for a user's most counted searches at one loading point.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.common.dto.enums.LoadingPointEnum;
import com.telrenor.repository.mongo.constants.MongoConstants;
import com.telrenor.repository.mongo.entity.UserSearch;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class UserSearchCustomMongoRepository {
    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Builds a UserSearch holding only the id. MongoTemplate removes by the entity's id, so the
     * other fields play no part.
     */
    public void remove(String id) {
        mongoTemplate.remove(new UserSearch(id));
    }

    public UserSearch getUserSearchForId(String id) {
        Query query = new Query();
        Criteria idCriteria = Criteria.where(MongoConstants.ID).is(id);
        query.addCriteria(idCriteria);
        return mongoTemplate.findOne(query, UserSearch.class);
    }

    /**
     * The first call for an id inserts a document with count 1. Each later call overwrites the
     * listed fields and adds 1 to count. Every call sets updateTimestamp to the server's current
     * date.
     */
    public void upsertAndIncrementCount(UserSearch userSearch) {
        Query query = new Query();
        query.addCriteria(Criteria.where(MongoConstants.ID).is(userSearch.getId()));
        Update update = new Update();
        update.currentTimestamp("updateTimestamp");
        update.set("userId", userSearch.getUserId());
        update.set("googlePlaceId", userSearch.getGooglePlaceId());
        update.set("locationString", userSearch.getLocationString());
        update.set("language", userSearch.getLanguage());
        update.set("loadingPoint", userSearch.getLoadingPoint());
        update.inc("count", 1);

        mongoTemplate.upsert(query, update, UserSearch.class);
    }

    public List<UserSearch> findTopNByCount(Integer userId, Integer limit, LoadingPointEnum loadingPointEnum) {
        Query query = new Query();
        // limit must be non-null because it is unboxed, and 0 means no limit. Results are sorted
        // by count, highest first.
        query.limit(limit);
        query.with(Sort.by(Sort.Direction.DESC, "count"));
        // loadingPoint is compared with the enum's name, so loadingPointEnum must be non-null.
        query.addCriteria(new Criteria().andOperator(Criteria.where("userId").is(userId), Criteria.where("loadingPoint").is(loadingPointEnum.name())));
        return mongoTemplate.find(query, UserSearch.class);
    }

}
