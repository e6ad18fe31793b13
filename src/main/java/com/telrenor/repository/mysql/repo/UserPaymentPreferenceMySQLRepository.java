/*
 * Spring Data repository for UserPaymentPreference rows, found by accept price id and active flag
 * or by a list of ids among active rows.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserPaymentPreference;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface UserPaymentPreferenceMySQLRepository extends CrudRepository<UserPaymentPreference, Integer> {

	List<UserPaymentPreference> findByAcceptPriceIdAndIsActive(int acceptPriceId, boolean isActive);

	List<UserPaymentPreference> findByIdInAndIsActiveTrue(List<Integer> upPrefIdList);

	@Override
	<S extends UserPaymentPreference> S save(S entity);
}
