/*
 * Spring Data repository for UserKycStatus rows keyed by user id, with a JPQL lookup of the PAN
 * number for an active row and a default method that indexes rows by id.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserKycStatus;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface UserKycStatusMysqlRepository extends CrudRepository<UserKycStatus, Integer> {
    List<UserKycStatus> findByIdIn(Collection<Integer> userIds);

    /**
     * Returns null when the user has no active row.
     */
    @Query("select panNumber from UserKycStatus where id = :userId and isActive = true")
    String getPanCardValue(@Param("userId") Integer userId);

    default Map<Integer, UserKycStatus> getUserIdToKycStatusMap(Collection<Integer> userIds){
        List<UserKycStatus> userKycStatuses = findByIdIn(userIds);
        // Ids are primary keys, so toMap sees no duplicate keys. Ids with no row are simply absent
        // from the map.
        return userKycStatuses.stream().collect(Collectors.toMap(UserKycStatus::getId, Function.identity()));
    }

    @Override
    <S extends UserKycStatus> S save(S entity);

    @Override
    <S extends UserKycStatus> List<S> saveAll(Iterable<S> entities);
}
