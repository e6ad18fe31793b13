/*
 * Spring Data repository for SupplierDetails with Integer ids. findByIdAndIsActiveTrue returns a
 * supplier only while its isActive flag is true, and null otherwise.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.SupplierDetails;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SupplierDetailsMongoRepository extends MongoRepository<SupplierDetails, Integer> {

    SupplierDetails findByIdAndIsActiveTrue(final Integer id);

    @Override
    <S extends SupplierDetails> S save(S supplierDetails);
}
