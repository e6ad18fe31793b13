/*
 * Keeps a user's fuel recharge beneficiaries with a usage frequency, serving most-used lists and a
 * paged search over mobile number or name.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.FuelRechargeRecord;

import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FuelRechargeRecordRepository extends JpaRepository<FuelRechargeRecord, Integer> {
	List<FuelRechargeRecord> findTop20ByUserIdAndIsActiveOrderByFrequencyDesc(Integer userId, Boolean isActive);

	@Query(value = "select  *  from vyom_supply.fuel_recharge_record where user_Id = :userId and is_active = :isActive and frequency > 0 order by frequency desc , last_updated_date desc limit :limit ;", nativeQuery = true)
	List<FuelRechargeRecord> findFrequentActive(Integer userId, Boolean isActive, Integer limit);

	List<FuelRechargeRecord> findByUserIdAndIsActive(Integer userId, Boolean isActive);

	FuelRechargeRecord findByUserIdAndBeneficiaryMobileAndIsActive(Integer userId, String beneficiaryMobile, Boolean isActive);

	FuelRechargeRecord findByUserIdAndBeneficiaryMobile(Integer userId, String beneficiaryMobile);

	/**
	 * The search string is used as the LIKE pattern as given, so callers must add % for partial
	 * matches; without it only exact mobile or name values match.
	 */
	@Query("select t from FuelRechargeRecord t where t.userId = :userId and t.isActive = true and (t.beneficiaryMobile like :name or t.beneficiaryName like :name)")
	List<FuelRechargeRecord> findByUserIdAndBeneficiaryMobileOrUserIdAndBeneficiaryName(Integer userId, String name, Pageable pageable);

	default List<FuelRechargeRecord> searchPaginated(Integer userId, String searchStr, Integer offset, Integer limit) {
		return this.findByUserIdAndBeneficiaryMobileOrUserIdAndBeneficiaryName(userId, searchStr, PageRequest.of(offset, limit));
	}

	<S extends FuelRechargeRecord> S save(S entity);
}
