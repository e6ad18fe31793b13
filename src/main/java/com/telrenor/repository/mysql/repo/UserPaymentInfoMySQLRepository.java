/*
 * Spring Data repository for UserPaymentInfo rows looked up by user or payment id, with a default
 * method indexing active rows by user id.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserPaymentInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.repository.CrudRepository;

public interface UserPaymentInfoMySQLRepository extends CrudRepository<UserPaymentInfo, Integer> {

    /**
     * Returns null if nothing matches, and fails if the user has more than one row with that flag.
     */
    UserPaymentInfo findByUserIdAndIsActive(Integer userId, Boolean isActive);

    UserPaymentInfo findByUserIdAndIsActiveTrue(Integer userId);

    List<UserPaymentInfo> findByUserIdInAndIsActive(Collection<Integer> userIds, Boolean isActive);

    UserPaymentInfo findByUserPaymentId(String userPaymentId);

    default Map<Integer, UserPaymentInfo> getUserIdToPaymentInfoMap(Collection<Integer> userIds) {
        List<UserPaymentInfo> userPaymentInfos = findByUserIdInAndIsActive(userIds, true);
        // Two active rows for one user make toMap throw IllegalStateException. Users without an
        // active row are absent.
        return userPaymentInfos.stream().collect(Collectors.toMap(UserPaymentInfo::getUserId, Function.identity()));
    }

    @Override
    <S extends UserPaymentInfo> S save(S entity);
}
