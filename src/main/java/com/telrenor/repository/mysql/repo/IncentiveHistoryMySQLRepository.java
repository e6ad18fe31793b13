/*
 * Reads incentive history rows by user, incentive, status or trip id, considering active rows
 * only.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.IncentiveHistory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IncentiveHistoryMySQLRepository extends JpaRepository<IncentiveHistory, Integer> {
	/**
	 * Returns only rows whose user has not yet been notified, oldest first by creation date.
	 */
	List<IncentiveHistory> findByUserIdAndStatusIdAndIncentiveIdAndIsUserNotifiedFalseAndIsActiveTrueOrderByCreatedDateAsc(
		Integer userId, Integer statusId, Integer incentiveId);

	IncentiveHistory findByIncentiveIdAndUserIdAndTripIdAndIsActiveTrue(Integer incentiveId, Integer userId,
		String tripId);

	List<IncentiveHistory> findByIncentiveIdAndStatusIdAndIsActiveTrue(Integer incentiveId, Integer statusId);
}
