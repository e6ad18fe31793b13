/*
 * Queries and updates TruckDetail rows, mostly through lookups derived from method names on owning
 * user, truck number, id, driver phone and active flag. Deletion is soft: deleteByIdIn loads the
 * rows through findByIdIn and sets each one inactive, with no save call afterward. Native queries
 * list the truck numbers whose registration lookup failed and fetch the RC, DL and KYC statuses
 * for one truck.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;
import com.telrenor.repository.mysql.entity.TruckDetail;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface TruckDetailMySQLRepository extends CrudRepository<TruckDetail, Integer> {
	
	public TruckDetail findByUserIdAndIdAndIsActive(Integer userId ,Integer truckId , Boolean isActive);
	
	public List<TruckDetail> findByUserIdAndIsActiveTrue(Integer userId);
	/**
	 * The Pageable limits how many rows come back. Order is set by the method name: most recent
	 * activity first, with ties broken by the most recent update date.
	 */
	public List<TruckDetail> findByUserIdAndIsActiveTrueOrderByLastActivityTimeDescLastUpdatedDateDesc(Integer userId,
			Pageable pageable);
	public List<TruckDetail> findByTruckNumberInAndUserIdAndIsActive(List<String> truckNumbers, Integer userId, Boolean isActive);
	public List<TruckDetail> findByTruckNumberInAndUserId(List<String> truckNumbers, Integer userId);

	public List<TruckDetail> findByUserIdAndTruckNumberInAndIsActiveTrue(Integer userId, List<String> truckNumberList);
	public List<TruckDetail> findByUserIdAndTruckNumberIn(Integer userId, List<String> truckNumberList);
	public List<TruckDetail> findByUserIdAndTruckNumber(Integer userId, String truckNumber);
	public List<TruckDetail> findByTruckNumber(String truckNumber);
	public List<TruckDetail> findByTruckNumberAndParivahanApiStatus(String truckNumber, ParivahanApiResponseStatus parivahanApiStatus);

	/**
	 * No row is removed; only the active flag turns false, so queries that filter on IsActiveTrue
	 * stop returning these trucks. Because save is never called, the change reaches the database
	 * only if the loaded entities are managed inside an open transaction. Ids with no matching row
	 * are skipped without error.
	 */
	@Modifying
	@Transactional
	public default void deleteByIdIn(@Param("truckDetailIdList") List<Integer> truckDetailIdList){
		Iterable<TruckDetail> truckDetails = this.findByIdIn(truckDetailIdList);
		truckDetails.forEach(truckDetail -> truckDetail.setActive(Boolean.FALSE));
	};

	public TruckDetail findByIdAndIsActive(Integer id, Boolean isActive);

	public List<TruckDetail> findByIdInAndIsActiveTrue(List<Integer> truckIds);
	/**
	 * findFirst takes one row when a user has several matching trucks with the same number, and
	 * returns null when none match.
	 */
	public TruckDetail findFirstByUserIdAndTruckNumberAndIsActive(Integer userId, String truckNumber, boolean isActive);
	public TruckDetail findFirstByUserIdAndTruckNumber(Integer userId, String truckNumber);
	public List<TruckDetail> findByUserIdAndIsActiveTrueAndIdNotIn(Integer userId, List<Integer> excludeIds);

	/**
	 * JPQL over the entity fields, returning only the ids of the user's trucks whose number is in
	 * the list and whose flag matches.
	 */
	@Query("Select id from TruckDetail where truckNumber in :truckNumberList and isActive =:isActive and userId =:userId")
	public List<Integer> getTruckIdByTruckNumberInAndIsActive(@Param("userId") Integer userId, @Param("truckNumberList") List<String> truckNumberList, @Param("isActive") Boolean isActive);

	/**
	 * Returns the ids of every active truck across all users, with no paging.
	 */
	@Query("select id from TruckDetail where isActive = 1")
	public List<Integer> getActiveTruckIds();
	
	List<TruckDetail> findByDriverPhoneNumberInAndIsActiveTrue(List<String> phoneNumbers);
	public List<TruckDetail> findByUserIdAndDriverPhoneNumberInAndIsActiveTrue(Integer userId, List<String> phoneNumbers);
	public Optional<TruckDetail> findById(Integer id);

	public List<TruckDetail> findByIdIn(Iterable<Integer> truckIds);

	/**
	 * Counts active trucks that carry this driver phone number, across all users.
	 */
	Integer countByIsActiveTrueAndDriverPhoneNumber(String driverPhoneNumber);

	public TruckDetail findByUserIdAndTruckNumberAndIsActive(Integer userId, String truckNumber, Boolean isActive);

	/**
	 * Grouping by truck_number lists each failing number once even when several rows share it.
	 * Each list element is a single truck_number value.
	 */
	@Query(nativeQuery = true, value = "select truck_number from truck_detail " +
													"where parivahan_api_status = 'API_FAILURE' " +
													"group by truck_number")
	List<Object> findParivahanRcApiFailureCases();

	public <S extends TruckDetail> S save(S truckDetail);
	public <S extends TruckDetail> List<S> saveAll(Iterable<S> truckDetail);

	// check rc verification and kyc Status
	@Query(nativeQuery = true, value = " select " +
													"x.rc_verification_status,sdd.dl_verification_status,x.kyc_status " +
													"from " +
													"vyom_supply.supplier_driver_detail sdd " +
													"join " +
													"(select " +
													"td.driver_phone_number as dpn," +
													"td.rc_verification_status," +
													"u.id as uid," +
													"u.kyc_status " +
													"from vyom_supply.truck_detail td " +
													"left join vyom_supply.user u on td.user_id = u.id \n" +
													" where td.id = :truckId" +
													")x on sdd.supplier_id = x.uid " +
													"where sdd.driver_phone_number = x.dpn;")
	List<Object[]> findRcDlAndUserKycStatuses(Integer truckId);
}
