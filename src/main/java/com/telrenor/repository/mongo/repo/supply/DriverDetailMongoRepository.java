/*
 * Spring Data Mongo repository for DriverDetail keyed by String; every custom finder matches only
 * documents whose isActive is true.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.DriverDetail;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface DriverDetailMongoRepository extends MongoRepository<DriverDetail, String> {

    /**
     * A single id is compared against supplyUserIds; if the stored field is an array, Mongo
     * matches any document whose array contains that id.
     */
    List<DriverDetail> findBySupplyUserIdsAndIsActiveTrue(Integer supplyUserId);
    DriverDetail findByPhoneNumberAndIsActiveTrue(String driverPhoneNumber);
    DriverDetail findByIdAndIsActiveTrue(String id);
    @Override
    <S extends DriverDetail> S save(S driverDetail);
}
