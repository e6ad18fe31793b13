/*
 * Reads a user's PIN reset requests by mode, KYC status and request id, each finder matching the
 * active flag exactly as passed. Requests are saved singly or in bulk.
 */
package com.telrenor.repository.mysql.repo;

import com.rivigo.fleet.common.enums.ResetSecurePinMode;
import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.repository.mysql.entity.ResetPinRequest;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface ResetPinRequestMySqlRepository extends CrudRepository<ResetPinRequest, Integer> {

	List<ResetPinRequest> findByUserIdAndIsActive(Integer userId, Boolean isActive);

	ResetPinRequest findByUserIdAndModeAndIsActive(Integer userId, ResetSecurePinMode mode, Boolean isActive);

	ResetPinRequest findByUserIdAndStatusAndModeAndIsActive(Integer userId, KYCStatus status, ResetSecurePinMode mode, Boolean isActive);

	/**
	 * Matches a request whose status differs from the given status; Spring Data throws if several
	 * such rows exist.
	 */
	ResetPinRequest findByUserIdAndStatusNotAndModeAndIsActive(Integer userId, KYCStatus status, ResetSecurePinMode mode, Boolean isActive);

	ResetPinRequest findByUserIdAndRequestIdAndIsActive(Integer userId, String requestId, Boolean isActive);

	<S extends ResetPinRequest> S save(S entity);

	<S extends ResetPinRequest> List<S> saveAll(Iterable<S> iterable);
}
