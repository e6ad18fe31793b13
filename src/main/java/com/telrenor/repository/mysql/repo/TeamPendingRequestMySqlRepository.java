/*
 * Keeps pending team join requests, looked up by phone number or admin and filtered by expiry
 * time.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.TeamPendingRequest;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TeamPendingRequestMySqlRepository extends CrudRepository<TeamPendingRequest, String> {

	TeamPendingRequest findByPhoneNumber(String phoneNumber);

	/**
	 * After is strict, while the next finder uses GreaterThanEqual: with date 1000, an expiry of
	 * 1000 is excluded here but matched there.
	 */
	List<TeamPendingRequest> findByAdminIdAndExpiryDateAfterAndIsActiveTrue(Integer adminId, Long date);

	TeamPendingRequest findByPhoneNumberAndExpiryDateGreaterThanEqualAndIsActiveTrue(String phoneNumber, Long date);

	<S extends TeamPendingRequest> S save(S entity);

	<S extends TeamPendingRequest> List<S> saveAll(Iterable<S> iterable);
}
