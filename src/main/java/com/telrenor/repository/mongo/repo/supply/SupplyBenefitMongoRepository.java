/*
 * Spring Data repository for SupplyBenefit documents keyed by Integer, offering only the inherited
 * operations.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.SupplyBenefit;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SupplyBenefitMongoRepository extends MongoRepository<SupplyBenefit, Integer> {
    @Override
    <S extends SupplyBenefit> S save(S supplyBenefit);
}
