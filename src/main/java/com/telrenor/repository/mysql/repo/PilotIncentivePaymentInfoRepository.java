/*
 * Reads active incentive payment records whose payment status is in a list, or the one record for
 * an incentive history id and user.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.IncentivePaymentInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PilotIncentivePaymentInfoRepository extends JpaRepository<IncentivePaymentInfo, Integer> {
	List<IncentivePaymentInfo> findByPaymentStatusIdInAndIsActiveTrue(List<Integer> paymentStatusIdList);

	IncentivePaymentInfo findByIncentiveHistoryIdAndUserIdAndIsActiveTrue(
		Integer incentiveHistoryId, Integer userId);
}
