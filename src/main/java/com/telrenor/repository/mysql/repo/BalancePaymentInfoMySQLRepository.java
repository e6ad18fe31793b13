/*
 * Queries balance payment records by id, demand or payment status, mostly restricted to a given
 * active flag.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.BalancePaymentInfo;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface BalancePaymentInfoMySQLRepository extends CrudRepository<BalancePaymentInfo, Integer> {
    BalancePaymentInfo findByIdAndIsActive(Integer id, Boolean isActive);

    BalancePaymentInfo findByDemandId(Long demandId);

    List<BalancePaymentInfo> findByPaymentStatusIdInAndIsActive(List<Integer> paymentStatusIds, boolean isActive);

    /**
     * Matches only rows whose lastUpdatedDate is strictly below the given value, so a row stamped
     * exactly at the cutoff is left out.
     */
    List<BalancePaymentInfo> findByPaymentStatusIdInAndIsActiveAndLastUpdatedDateLessThan(List<Integer> paymentStatusIds, boolean isActive, long lastUpdatedDate);

    List<BalancePaymentInfo> findByDemandIdInAndIsActive(List<Long> demandId, boolean isActive);

    @Override
    <S extends BalancePaymentInfo> S save(S balancePaymentInfo);
}
