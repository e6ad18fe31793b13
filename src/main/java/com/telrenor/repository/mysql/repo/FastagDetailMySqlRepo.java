/*
 * Queries a user's fastag detail rows by fastag id, provider and truck number, with paged and
 * map-building default methods built on derived finders. getTruckToFasTagMap turns the active rows
 * for a set of trucks into a lookup keyed by truck number.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.repository.mysql.entity.FasTagDetail;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;

public interface FastagDetailMySqlRepo extends CrudRepository<FasTagDetail, Integer> {
	List<FasTagDetail> findByUserIdAndFastagIdAndProviderBankAndIsActiveIsTrue(int userId, long fastagId, FastagProviderEnum providerBank, Pageable pageable);

	List<FasTagDetail> findByUserIdAndIsActiveTrue(int userId);

	/**
	 * PageRequest.of reads offset as a zero-based page number, so offset 2 with limit 10 returns
	 * rows 20 to 29. A negative offset or a limit below 1 throws IllegalArgumentException.
	 */
	default List<FasTagDetail> findByUserIdAndFastagIdPageable(int userId
		, long fastagId
		, FastagProviderEnum providerBank
		, int offset, int limit) {
		return findByUserIdAndFastagIdAndProviderBankAndIsActiveIsTrue(userId, fastagId, providerBank, PageRequest.of(offset, limit));
	}

	Integer countByUserIdAndFastagIdAndIsActiveTrue(int userId, long fastagId);

	List<FasTagDetail> findByUserIdAndFastagIdAndProviderBankAndIsActiveTrue(int userId, long fastagId, FastagProviderEnum providerBank);

	/**
	 * Single-result finder that ignores the active flag; Spring Data throws if several rows match.
	 */
	FasTagDetail findByUserIdAndTruckNumber(int userId, String truckNumber);

	List<FasTagDetail> findByUserIdAndFastagIdAndTruckNumberIn(int userId, long fastagIdLong, Collection<String> truckNumbers);

	FasTagDetail findByUserIdAndFastagIdAndTruckNumberAndIsActiveTrue(int userId, long fastagId, String truckNumber);

	List<FasTagDetail> findByUserIdAndTruckNumberInAndIsActiveTrue(int userId, List<String> truckNumbers);

	default Map<String, FasTagDetail> getTruckToFasTagMap(int userId, List<String> truckNumbers) {
		List<FasTagDetail> fasTagDetailList = this.findByUserIdAndTruckNumberInAndIsActiveTrue(userId, truckNumbers);
		// If two active rows share a truck number, the later one in the result list replaces the
		// earlier. Trucks with no active row are simply absent from the map.
		Map<String, FasTagDetail> truckToFasTagMap = new HashMap<>();
		for (FasTagDetail fasTagDetail : fasTagDetailList) {
			truckToFasTagMap.put(fasTagDetail.getTruckNumber(), fasTagDetail);
		}

		return truckToFasTagMap;
	}

  List<FasTagDetail> findByAutoRechargeEnabledIsTrueAndIsActiveIsTrue();

  <S extends FasTagDetail> S save(S s);

	<S extends FasTagDetail> List<S> saveAll(Iterable<S> iterable);
}
