/*
 * Looks up owner details by PAN card regardless of active flag, or by id among active rows, and
 * saves them.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.OwnerDetail;

import org.springframework.data.repository.CrudRepository;

public interface OwnerDetailMySQLRepository extends CrudRepository<OwnerDetail, Integer> {
	OwnerDetail findByPanCard(String panNumber);

	OwnerDetail findByIdAndIsActiveTrue(Integer panCardHistoryId);

	<S extends OwnerDetail> S save(S entity);
}
