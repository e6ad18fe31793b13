/*
 * Finds the fastag id record for one user, fastag id and provider, returning null when none
 * exists, and saves such records.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.repository.mysql.entity.FastagIdDetail;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FastagIdDetailRepo extends JpaRepository<FastagIdDetail, Long> {

	FastagIdDetail findByUserIdAndFastagIdAndProvider(int userId, long fastagIdLong, FastagProviderEnum provider);

	@Override
	<S extends FastagIdDetail> S save(S s);
}
