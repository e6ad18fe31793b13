/*
 * Finds the bank transfer record for a demand, either among a user's active rows or by demand id
 * alone.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.OtherBankAccountTransfer;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OtherBankAccountTransferRepository extends CrudRepository<OtherBankAccountTransfer, Integer> {

	OtherBankAccountTransfer findByUserIdAndDemandIdAndIsActiveTrue(Integer userId, Long demandId);

	/**
	 * Ignores the active flag.
	 */
	OtherBankAccountTransfer findByDemandId(Long demandId);

	<S extends OtherBankAccountTransfer> S save(S entity);
}
