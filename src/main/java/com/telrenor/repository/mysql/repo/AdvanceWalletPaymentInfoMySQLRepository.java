/*
 * Data access for advance wallet payment records: single lookups by payment preference or demand,
 * batches filtered by status, and a native query for a user's most recent payments. Every method
 * reads or writes the entity through Spring Data derived or native queries.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.AdvanceWalletPaymentInfo;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface AdvanceWalletPaymentInfoMySQLRepository extends CrudRepository<AdvanceWalletPaymentInfo, Integer> {
    AdvanceWalletPaymentInfo findByPaymentPreferenceId(int paymentPreferenceId);

    /**
     * Reads the fuel_payment_info table directly, newest last_updated_date first, capped at limit
     * rows; a limit of 1 returns only the latest matching payment.
     */
    @Query(nativeQuery = true, value = "select * from fuel_payment_info  " +
            "where user_id = :userId and status = :status order by last_updated_date desc limit :limit")
    List<AdvanceWalletPaymentInfo> findLatestAdvancePayment(@Param("userId") Integer userId, @Param("status") Integer status,
                                                            @Param("limit") Integer limit);

    List<AdvanceWalletPaymentInfo> findByStatusInAndIsActive(List<Integer> status, boolean isActive);

    /**
     * Single-result finder; returns null when no row has that demand id and active flag.
     */
    AdvanceWalletPaymentInfo findByDemandIdAndIsActive(Long demandId, boolean isActive);

    AdvanceWalletPaymentInfo findByDemandId(Long demandId);

    @Override
    <S extends AdvanceWalletPaymentInfo> S save(S advanceWalletPaymentInfo);
}
