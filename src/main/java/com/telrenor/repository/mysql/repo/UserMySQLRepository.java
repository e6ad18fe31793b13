/*
 * Spring Data repository for User rows. Phone-number lookups that take no tenant argument pin
 * tenantId to 1 by delegating to the tenant-aware finders. Native queries reach driver users by
 * joining user_demand_with_status, driver_trip and user. Default methods build id- or phone-keyed
 * maps with Collectors.toMap, which throws IllegalStateException if two users share a key.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.repository.mysql.entity.User;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface UserMySQLRepository extends CrudRepository<User, Integer> {
    Collection<User> findByIdIn(Collection<Integer> userIdList);

    User findByIdAndIsActive(Integer id, Boolean isActive);

    /**
     * Delegates with tenant 1. Other tenants are never searched.
     */
    default User findByPhoneNumberAndIsActive(String phoneNumber, Boolean isActive) {
        return findByPhoneNumberAndTenantIdAndIsActive(phoneNumber, 1, isActive);
    }

    /**
     * The isActive = 1 filter makes this return null for inactive or unknown users.
     */
    @Query("select appVersion from User where id = :id and isActive = 1")
    Integer findAppVersionForUserId(@Param("id") Integer id);

    default User findByPhoneNumber(String phoneNumber) {
        return findByPhoneNumberAndTenantId(phoneNumber, 1);
    }

    User findByPhoneNumberAndTenantId(String phoneNumber, int tenantId);

    User findByPhoneNumberAndTenantIdAndIsActive(String phoneNumber, int tenantId, boolean isActive);

    List<User> findByIdInAndIsActive(Collection<Integer> userIdList, Boolean isActive);

    @Transactional
    @Modifying(clearAutomatically = true)
    default void updateIsActiveByUserId(boolean isActive, Integer userId) {
        Collection<User> users = findByIdIn(Collections.singletonList(userId));
        users.forEach(user -> user.setIsActive(isActive));
    }

    @Query("select id from User where phoneNumber in :phoneNumberList")
    List<Integer> findUserIdsHavingPhoneNumberIn(Collection<String> phoneNumberList);

    /**
     * No tenant filter here, so a phone number used in several tenants matches several ids, and
     * the single-result query then fails.
     */
    @Query("SELECT id from User where phoneNumber = ?1")
    Integer findUserIdByPhoneNumber(String phoneNumber);

    List<User> findByPhoneNumberInAndIsActiveTrue(Collection<String> phoneNumberList);

    /**
     * Includes inactive users. A phone number held twice within the tenant makes toMap throw
     * IllegalStateException.
     */
    default Map<String, User> getPhoneNumberToUserMapForTenantId(List<String> phoneNumber, int tenantId) {
        List<User> userList = findByPhoneNumberInAndTenantId(phoneNumber, tenantId);
        return userList.stream().collect(Collectors.toMap(User::getPhoneNumber, Function.identity()));
    }

    List<User> findByPhoneNumberInAndTenantId(Collection<String> phoneNumberList, int tenantId);

    default List<User> findByPhoneNumberIn(Collection<String> phoneNumberList) {
        return findByPhoneNumberInAndTenantId(phoneNumberList, 1);
    }

    /**
     * Tenant 1 only, active or not. Duplicate phone numbers in that tenant throw
     * IllegalStateException.
     */
    default Map<String, Integer> getPhoneNumberToUserIdMap(Collection<String> phoneNumber) {
        List<User> userList = findByPhoneNumberInAndTenantId(phoneNumber, 1);
        return userList.stream().collect(Collectors.toMap(User::getPhoneNumber, AbstractIntegerEntity::getId));
    }

    /**
     * Only active users are loaded, so inactive or unknown ids have no entry in the map.
     */
    default Map<Integer, User> getUserIdToUserMap(Collection<Integer> userIds) {
        List<User> userList = findByIdInAndIsActive(userIds, Boolean.TRUE);
        return userList.stream().collect(Collectors.toMap(AbstractIntegerEntity::getId, Function.identity()));
    }

    /**
     * At most 100 active users with that role, in no order fixed by the query.
     */
    List<User> findTop100ByIsActiveTrueAndActualRole(Integer actualRole);

    /**
     * Follows only active driver_trip links. A driver on several listed demands is returned once
     * per demand.
     */
    @Query(nativeQuery = true, value = "select driver.* from user_demand_with_status as udws " +
            "inner join driver_trip as dt on udws.id = dt.user_demand_with_status_id and dt.is_active = 1 " +
            "inner join user as driver on dt.driver_id = driver.id where udws.demand_id in :demandIdList")
    List<User> getDriverUsersForDemandIdIn(@Param("demandIdList") List<Long> demandIdList);

    /**
     * Drivers whose trip status code is strictly below tripStatusCode, on demands whose fuel
     * payment has the given status and was last updated within the inclusive timestamp range.
     */
    @Query(nativeQuery = true, value = "select u.* from fuel_payment_info fpi " +
            "inner join user_demand_with_status udws on udws.demand_id = fpi.demand_id " +
            "inner join driver_trip dt on dt.user_demand_with_status_id = udws.id and dt.trip_status_code < :tripStatusCode " +
            "inner join user u on u.id = dt.driver_id " +
            "where fpi.status = :paymentStatus and fpi.last_updated_date between :startTimestamp and :endTimestamp")
    List<User> getDriverUserOnAdvancePaidActiveTrips(@Param("tripStatusCode") Integer tripStatusCode, @Param("paymentStatus") Integer paymentStatus,
                                                     @Param("startTimestamp") Long startTimestamp, @Param("endTimestamp") Long endTimestamp);

    /**
     * Unlike the query above, this matches the trip status code exactly and filters on the trip
     * end date range instead of payment time.
     */
    @Query(nativeQuery = true, value = "select u.* from user_demand_with_status udws " +
            "inner join driver_trip dt on dt.user_demand_with_status_id = udws.id and dt.trip_status_code = :tripStatusCode " +
            "inner join user u on u.id = dt.driver_id where udws.trip_end_date between :startTimestamp and :endTimestamp")
    List<User> getDriverUserPODUploadPending(@Param("tripStatusCode") Integer tripStatusCode, @Param("startTimestamp") Long startTimestamp,
                                             @Param("endTimestamp") Long endTimestamp);

    @Override
    <S extends User> S save(S entity);

    @Override
    <S extends User> List<S> saveAll(Iterable<S> entities);

    /**
     * Requires the trip row, the driver_trip link and the driver all to be active. Returns null
     * when any is not.
     */
    @Query(nativeQuery = true, value = "Select driver.* from driver_trip as dt "
            + "inner join user as driver on dt.driver_id = driver.id "
            + "inner join user_demand_with_status as udws on dt.user_demand_with_status_id = udws.id "
            + "where udws.trip_id = :tripId and dt.is_active = 1 and driver.is_active = 1 and udws.is_active = 1")
    User getDriverUserFromTripId(@Param("tripId") String tripId);
}
