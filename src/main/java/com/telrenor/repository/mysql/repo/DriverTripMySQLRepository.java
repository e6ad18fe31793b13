/*
 * Stores driver trips keyed by their user-demand-with-status link, with a guarded status update
 * that only lets a trip's status code rise and native queries that reach the truck and demand
 * tables.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DriverTrip;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface DriverTripMySQLRepository extends CrudRepository<DriverTrip, Integer> {
	List<DriverTrip> findByUserDemandWithStatusIdInAndIsActive(List<Long> userDemandWithStatusIds, boolean isActive);

	List<DriverTrip> findByUserDemandWithStatusIdInAndDriverIdAndIsActiveTrue(List<Long> userDemandWithStatusIds,Integer driverId);

	List<DriverTrip> findByIsActiveTrueAndIdIn(List<Integer> driverTripIds);

	/**
	 * Returns null when no active trip matches; Spring Data throws if several active rows match.
	 */
	DriverTrip findByUserDemandWithStatusIdAndIsActiveTrue(Long userDemandWithStatusId);

	/**
	 * The returned count is the number of rows changed. COALESCE treats a null status as 0, so
	 * stored 3 with new 5 updates one row, while stored 5 with new 3 changes none. Entities
	 * already loaded are not refreshed by this bulk update.
	 */
	@Transactional
	@Modifying
	@Query("update DriverTrip set tripStatusCode = :tripStatusCode, lastUpdatedDate = unix_timestamp()*1000 WHERE userDemandWithStatusId = :userDemandWithStatusId AND COALESCE(tripStatusCode, 0) < :tripStatusCode")
	Integer updateTripStatus(@Param("userDemandWithStatusId") Long userDemandWithStatusId, @Param("tripStatusCode") Integer tripStatusCode);

	/**
	 * There is no DISTINCT, so a truck shared by several listed demands yields the same number
	 * more than once.
	 */
	@Query(nativeQuery = true, value = "select td.driver_phone_number from user_demand_with_status as udws inner join truck_detail as td on td.is_active = 1 and udws.truck_id = td.id where udws.demand_id in :demandIdList")
	List<String> getDriverPhoneNumbersForDemandIdIn(@Param("demandIdList") List<Long> demandIdList);

	/**
	 * LIMIT 1 without ORDER BY picks any one matching open trip; the result is null when none
	 * match.
	 */
	@Query(nativeQuery = true, value = "select dt.* from driver_trip as dt inner join user_demand_with_status as udws on dt.user_demand_with_status_id = udws.id where dt.driver_id = :driverId and udws.trip_end_date is null and dt.trip_status_code in :tripStatusList and udws.demand_status_id in :demandStatusList and dt.is_active = 1 and udws.is_active = 1 LIMIT 1")
	DriverTrip getActiveTripOfDriver(@Param("driverId") Integer driverId, @Param("tripStatusList") List<Integer> tripStatusList, @Param("demandStatusList") List<Integer> demandStatusList);

	<S extends DriverTrip> S save(S entity);

	<S extends DriverTrip> List<S> saveAll(Iterable<S> entities);
}
