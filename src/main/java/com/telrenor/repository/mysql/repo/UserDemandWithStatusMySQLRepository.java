/*
 * Spring Data repository for UserDemandWithStatus rows, which link a demand or its metadata to a
 * user, truck, trip, status, accept price and active flag. Most methods are derived finders whose
 * query comes from the method name. The rest are JPQL or native SQL queries, plus default methods
 * that load rows through those finders and then change or reshape them in Java. The status-update
 * defaults change entities in memory and return them without calling save, so the new status is
 * written only if a transaction that loaded them flushes the change.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserDemandWithStatus;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface UserDemandWithStatusMySQLRepository extends CrudRepository<UserDemandWithStatus, Long> {
    /**
     * No isActive condition is applied, so inactive rows with a matching truck and status are
     * returned too.
     */
    List<UserDemandWithStatus> findByDemandStatusIdAndTruckIdIn(int demandStatusId, List<Integer> id);

    List<UserDemandWithStatus> findByUserIdAndDemandMetadataIdAndIsActive(Integer userId, Long demandMetadataId, Boolean isActive);

    List<UserDemandWithStatus> findByUserIdAndDemandMetadataIdAndDemandStatusIdInAndIsActive(Integer userId, Long demandMetadataId, List<Integer> demandStatusIds, Boolean isActive);

    List<UserDemandWithStatus> findByDemandIdInAndDemandStatusIdAndIsActiveIsTrue(List<Long> demandId, Integer demandStatusId);

    List<UserDemandWithStatus> findByDemandStatusIdIn(List<Integer> demandStatusId);

    List<UserDemandWithStatus> findByDemandStatusIdInAndIsActive(List<Integer> demandStatusId, Boolean isActive);

    /**
     * Like every single-entity derived finder here, this returns null when nothing matches, and
     * Spring Data throws IncorrectResultSizeDataAccessException if more than one row matches.
     */
    UserDemandWithStatus findByDemandIdAndUserIdAndIsActive(Long demandId, Integer userId, Boolean isActive);

    UserDemandWithStatus findByIdAndIsActive(Long id, Boolean isActive);

    UserDemandWithStatus findByDemandIdAndIsActive(Long demandId, Boolean isActive);

    UserDemandWithStatus findByTripIdAndIsActive(String tripId, Boolean isActive);

    List<UserDemandWithStatus> findByUserId(Integer userId);

    /**
     * Keeps rows whose status is not in ids, active or not.
     */
    List<UserDemandWithStatus> findByUserIdAndDemandStatusIdNotIn(Integer userId, Collection<Integer> ids);

    List<UserDemandWithStatus> findByUserIdAndDemandStatusIdInOrderByLastUpdatedDate(Integer userId, Collection<Integer> ids);

    List<UserDemandWithStatus> findByDemandIdInAndIsActive(Collection<Long> ids, Boolean isActive);

    /**
     * Active rows only, sorted by tripEndDate with the earliest end first.
     */
    List<UserDemandWithStatus> findByDemandIdInAndIsActiveTrueOrderByTripEndDateAsc(Collection<Long> demandIds);

    /**
     * The comparison is strict: with statusId 10, rows in status 9 or below are returned.
     */
    List<UserDemandWithStatus> findByDemandIdInAndDemandStatusIdLessThanAndIsActive(List<Long> demandIds, Integer statusId, Boolean isActive);

    List<UserDemandWithStatus> findByDemandMetadataIdAndDemandStatusId(Long demandMetaId, int demandStatus);

    List<UserDemandWithStatus> findByDemandMetadataIdInAndDemandStatusIdInAndIsActive(List<Long> demandMetaIds, List<Integer> demandStatusIds, Boolean isActive);

    List<UserDemandWithStatus> findByDemandMetadataId(Long demandMetaId);

    /**
     * Counts every row of the user, active or not, whose createdDate is strictly greater than
     * value.
     */
    @Query("select count(1) from UserDemandWithStatus where userId= :userId and createdDate > :value")
    int countByUserId(Integer userId, Long value);

    UserDemandWithStatus findByDemandIdAndDemandStatusIdAndIsActive(Long demandId, Integer demandStatusId, Boolean isActive);

    /**
     * Only rows whose demandId is null, under one of the given metadata ids and below the given
     * status.
     */
    List<UserDemandWithStatus> findByDemandIdIsNullAndDemandMetadataIdInAndDemandStatusIdLessThanAndIsActive(List<Long> demandMetaIds, Integer demandStatusId, Boolean isActive);

    List<UserDemandWithStatus> findByAcceptPriceIdInAndIsActive(List<Integer> acceptPriceIds, boolean isActive);

    UserDemandWithStatus findByAcceptPriceIdAndIsActive(int acceptPriceId, boolean isActive);

    /**
     * Returns the single most recently updated row for the truck, whatever its status or active
     * flag, or null if the truck has none.
     */
    UserDemandWithStatus findTopByTruckIdOrderByLastUpdatedDateDesc(int truckId);

    UserDemandWithStatus findTopByTruckIdAndDemandStatusIdInOrderByLastUpdatedDateDesc(int truckId, List<Integer> demandStatusIds);

    List<UserDemandWithStatus> findByUserIdAndTruckId(int userId, int truckId);

    List<UserDemandWithStatus> findByUserIdAndTruckIdAndDemandStatusIdLessThanAndIsActive(int userId, int truckId, int statusId, Boolean isActive);

    UserDemandWithStatus findByTripId(String tripId);

    UserDemandWithStatus findByTripIdAndUserIdAndIsActive(String tripId, Integer userId, Boolean isActive);

    @Transactional
    @Modifying
    default List<UserDemandWithStatus> updateStatusForDemandIds(int statusId, List<Long> demandIds) {
        List<UserDemandWithStatus> demands = findByDemandIdInAndIsActive(demandIds, Boolean.TRUE);
        for (UserDemandWithStatus demand : demands) {
            demand.setDemandStatusId(statusId);
        }
        return demands;
    }

    @Transactional
    @Modifying
    default UserDemandWithStatus updateStatusForDemandId(int statusId, Long demandId) {
        // When no active row exists for demandId, the finder returns null and the next line throws
        // NullPointerException.
        UserDemandWithStatus userDemandWithStatus = findByDemandIdAndIsActive(demandId, Boolean.TRUE);
        userDemandWithStatus.setDemandStatusId(statusId);
        return userDemandWithStatus;
    }

    UserDemandWithStatus findByDemandIdAndUserIdAndDemandStatusIdInAndIsActive(Long demandId, Integer userId, List<Integer> demandStatusIdList, Boolean isActive);

    /**
     * Yields one [min acceptPriceId, demandMetadataId] pair per metadata id that has rows. Ids
     * with no rows are left out.
     */
    @Query("select min(acceptPriceId), demandMetadataId from UserDemandWithStatus where demandMetadataId in (:metaIds) group by demandMetadataId")
    List<Object[]> findAcceptPriceIdByMetaIds(@Param("metaIds") Collection<Long> metaIds);

    default Map<Integer, Long> findAcceptPriceIdMetaIdMapping(Collection<Long> metaIds) {
        List<Object[]> rows = findAcceptPriceIdByMetaIds(metaIds);
        // Keys the map by accept price id, not metadata id. If two metadata ids share the same
        // minimum, the merge keeps the first row: rows (5, 100) and (5, 200) give {5=100}.
        Map<Integer, Long> map = rows.stream().collect(Collectors.toMap(row -> (Integer) row[0], row -> (Long) row[1], (old, new_value) -> old));
        return map;
    }

    /**
     * No isActive filter. A demand id appears once per matching row, so duplicates are possible.
     */
    @Query("select demandId from UserDemandWithStatus where demandStatusId = :demandStatusId and userId in :userIdList")
    List<Long> getDemandIdsForStatusAndUserIdList(Integer demandStatusId, List<Integer> userIdList);

    UserDemandWithStatus findByDemandIdAndUserId(Long demandId, Integer currentUserId);

    /**
     * One truck id per matching row, so a truck with several such rows appears several times.
     */
    @Query("select truckId from UserDemandWithStatus where userId = :userId and demandStatusId in :demandStatusList")
    List<Integer> getTruckIdsForUserIdAndDemandStatusIdIn(@Param("userId") Integer userId,
                                                          @Param("demandStatusList") List<Integer> demandStatusList);

    /**
     * Returns each given truck id that has rows, ordered by row count, highest first. If truck 2
     * has three rows and truck 1 has one, [1, 2] yields [2, 1]. Ids with no rows are absent.
     */
    @Query("select truckId from UserDemandWithStatus where truckId in :truckIds group by truckId order by count(truckId) desc")
    List<Integer> getTruckIdsOrderByCount(@Param("truckIds") List<Integer> truckIds);

    UserDemandWithStatus findByBookingId(String bookingId);

    /**
     * Keeps rows in status 10, or in status 18 whose pod status is null or below 10, for the truck
     * with this number, newest update first.
     */
    @Query(nativeQuery = true,
            value = "select uds.* from truck_detail td left join user_demand_with_status uds on uds.truck_id = td.id where td.truck_number =:truckNumber and " +
                    "(uds.demand_status_id = 10 or (uds.demand_status_id = 18 and (uds.pod_status_id is null or uds.pod_status_id < 10))) order by uds.last_updated_date DESC ")
    List<UserDemandWithStatus> getActiveDemandsForTruckNumber(@Param("truckNumber") String truckNumber);

    /**
     * Between is inclusive at both ends of the createdDate range.
     */
    List<UserDemandWithStatus> findByIsActiveTrueAndDemandStatusIdInAndCreatedDateBetween(List<Integer> demandStatusList, Long createdStartDate, Long createdEndDate);

    List<UserDemandWithStatus> findByIsActiveTrueAndPodStatusIdAndTripEndDateBetween(Integer podStatusId, Long tripEndStartDate, Long tripEndEndDate);

    List<UserDemandWithStatus> findByIdInAndIsActive(List<Long> userDemandWithStatusIds, Boolean isActive);

    /**
     * Each row is [demandMetadataId, count], the reverse column order of
     * findAcceptPriceIdByMetaIds. Metadata ids with no match in that status for the user are
     * absent.
     */
    @Query("select demandMetadataId, count(demandMetadataId) from UserDemandWithStatus where demandMetadataId in :metaIds and demandStatusId = :demandStatusId and userId = :userId group by " +
            "demandMetadataId")
    List<Object[]> getTruckCountForGivenStatus(@Param("metaIds") List<Long> metaIds, @Param("demandStatusId") Integer demandStatusId, @Param("userId") Integer userId);

    @Override
    <S extends UserDemandWithStatus> S save(S entity);

    /**
     * Redeclared so callers get a List instead of CrudRepository's Iterable.
     */
    @Override
    <S extends UserDemandWithStatus> List<S> saveAll(Iterable<S> entities);

    /**
     * Picks the newest-created active row for the truck and user that has no trip end date and a
     * listed status. Yields null when none qualifies.
     */
    @Query(nativeQuery = true,
            value = "Select trip_id from user_demand_with_status where truck_id = :truckId and user_id = :userId and trip_end_date is null and demand_status_id in :demandStatusList and is_active " +
                    "= 1 order by created_date desc LIMIT 1")
    String getTripIdFromTruckIdAndUserId(@Param("truckId") Integer truckId, @Param("userId") Integer userId, @Param("demandStatusList") List<Integer> demandStatusList);
}
