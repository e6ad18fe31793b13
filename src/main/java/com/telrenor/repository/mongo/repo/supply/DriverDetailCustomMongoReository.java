/*
 * Reads every DriverDetail document with no filter and fetches only name, phoneNumber and
 * supplyUserIds, plus the id, which Mongo returns unless it is excluded. All other fields stay
 * unset on the returned objects.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.DriverDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DriverDetailCustomMongoReository {

    @Autowired
    private MongoTemplate mongoTemplate;

    public List<DriverDetail> findAllToMigrate() {
        Query query = new Query();
        query.fields().include("name").include("phoneNumber").include("supplyUserIds");
        List<DriverDetail> driverDetails = mongoTemplate.find(query, DriverDetail.class);
        return driverDetails;
    }
}
