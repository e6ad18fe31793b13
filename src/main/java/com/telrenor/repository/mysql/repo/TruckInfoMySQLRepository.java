/*
 * Fetches TruckInfo records by truck number, either singly or in a batch, and either active only
 * or regardless of the flag. Single lookups return null when no row matches.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.TruckInfo;

import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TruckInfoMySQLRepository extends CrudRepository<TruckInfo, Integer> {
	public List<TruckInfo> findByTruckNumberInAndIsActiveTrue(Collection<String> truckNumberList);
	public TruckInfo findByTruckNumberAndIsActiveTrue(String truckNumber);

	public TruckInfo findByTruckNumber(String truckNumber);

	public <S extends TruckInfo> S save(S truckInfo);
}
