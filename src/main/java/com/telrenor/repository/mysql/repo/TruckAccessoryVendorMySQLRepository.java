/*
 * Looks up TruckAccessoryVendor records whose accessory type is in a given list. Results come
 * either as one Page, shaped by the Pageable's page number, size and sort, or as a full unpaged
 * List.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.common.dto.enums.TruckAccessoryType;
import com.telrenor.repository.mysql.entity.TruckAccessoryVendor;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface TruckAccessoryVendorMySQLRepository extends PagingAndSortingRepository<TruckAccessoryVendor, Long> {

  Page<TruckAccessoryVendor> findByTruckAccessoryTypeIn(List<TruckAccessoryType> truckAccessoryType, Pageable pageable);

  List<TruckAccessoryVendor> findByTruckAccessoryTypeIn(List<TruckAccessoryType> truckAccessoryType);

  <S extends TruckAccessoryVendor> S save(S entity);

}
