/*
 * Looks up UniversalFastagDetail records for one user, either all of them or by vehicle number,
 * singly or in a batch.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UniversalFastagDetail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UniversalFastagDetailRepo extends JpaRepository<UniversalFastagDetail, Long> {
    List<UniversalFastagDetail> findByUserId(Integer userId);

    /**
     * Each row holds fastag id, provider and truck count, in that order. Distinct collapses
     * vehicles that share all three values into one row.
     */
    @Query("select distinct ufd.fastagId, ufd.provider, ufd.truckCount from UniversalFastagDetail as ufd where ufd.userId = :userId")
    List<Object[]> findDistinctFastagIdByUserId(Integer userId);

    List<UniversalFastagDetail> findByUserIdAndVehicleNoIn(Integer userId, List<String> vehicleNo);

    UniversalFastagDetail findByUserIdAndVehicleNo(Integer userId, String vehicleNo);
}
