/*
 * Reads captain records by user id and turns a batch of them into a map from user id to KYC
 * status.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.repository.mysql.entity.Captain;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CaptainRepository extends CrudRepository<Captain, Integer> {

    Captain findByUserId(Integer userId);

    List<Captain> findByUserIdIn(Collection<Integer> userIds);

    /**
     * Runs one IN query, then Collectors.toMap. User ids with no captain row are absent from the
     * map, two rows for one user id throw IllegalStateException, and a null KYC status throws
     * NullPointerException.
     */
    default Map<Integer, KYCStatus> getUserIdToKycStatusMap(Collection<Integer> userIds) {
        List<Captain> captainUsers = findByUserIdIn(userIds);
        return captainUsers.stream().collect(Collectors.toMap(
                Captain::getUserId,
                Captain::getKycStatus
        ));
    }
    
    @Override
    <S extends Captain> S save(S captain);
}
