/*
 * Stores beneficiary account records in a separate entity for deleted accounts; only save is
 * redeclared over the inherited CRUD methods.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.BeneficiaryAccountDeletedEntity;

import org.springframework.data.repository.CrudRepository;

public interface BeneficiaryAccountDeletedRepository extends CrudRepository<BeneficiaryAccountDeletedEntity, Integer> {
    @Override
    <S extends BeneficiaryAccountDeletedEntity> S save(S beneficiaryAccountEntity);

}
