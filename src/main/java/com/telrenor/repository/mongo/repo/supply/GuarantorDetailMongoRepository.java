/*
 * Spring Data Mongo repository for GuarantorDetail keyed by String; each custom finder returns
 * only documents whose isActive is true.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.GuarantorDetail;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface GuarantorDetailMongoRepository extends MongoRepository<GuarantorDetail, String> {

    /**
     * Returns every active guarantor linked to the given supply user, or an empty list when there
     * is none.
     */
    List<GuarantorDetail> findBySupplyUserIdAndIsActiveTrue(Integer supplyUserId);
    GuarantorDetail findByPhoneNumberAndIsActiveTrue(String phoneNumber);
    GuarantorDetail findByIdAndIsActiveTrue(String id);
    @Override
    <S extends GuarantorDetail> S save(S guarantorDetail);
}
