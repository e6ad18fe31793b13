/*
 * Reads and writes TruckAccessory rows, mostly through native SQL that joins truck_info for the
 * truck number or truck_accessory_vendor for the vendor name. The four
 * findTruckAccessoriesForSupplierId overloads differ only in whether they also filter by vendor
 * id, by creation source, or by both. Each overload returns raw Object[] rows in one fixed column
 * order, newest install date first, paged by limit and offset. Derived queries cover lookups by
 * user, type, truck and transaction.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.enums.TruckAccessoryType;
import com.telrenor.repository.mysql.entity.TruckAccessory;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface TruckAccessoryMySQLRepository extends CrudRepository<TruckAccessory, Long> {

  /**
   * Columns come back as id, creation_source, type, truck_id, install_date, truck_number and
   * vendor_id, in that index order. The SpEL expression calls name() on the enum, so
   * creation_source is compared with the enum's name string and the argument must not be null.
   * With limit 10 and offset 20, rows 21 to 30 of the newest-first list are returned.
   */
  @Query(nativeQuery = true, value = "select ta.id,ta.creation_source,ta.type,ta.truck_id,ta.install_date,ti.truck_number,ta.vendor_id "
          + "from truck_accessory ta inner join truck_info ti on ta.truck_id=ti.id where ta.is_active and "
          + "ta.user_id=:supplierUserId and ta.vendor_id=:vendorId and ta.creation_source=:#{#creationSourceEnum.name()} order by ta.install_date desc limit :limit offset :offset")
  List<Object[]> findTruckAccessoriesForSupplierId(Integer supplierUserId, Long vendorId, RequestSourceEnum creationSourceEnum, Integer limit, Long offset);

  /**
   * Same columns and order as the overload above, without the creation source filter.
   */
  @Query(nativeQuery = true, value = "select ta.id,ta.creation_source,ta.type,ta.truck_id,ta.install_date,ti.truck_number,ta.vendor_id "
          + "from truck_accessory ta inner join truck_info ti on ta.truck_id=ti.id where ta.is_active and "
          + "ta.user_id=:supplierUserId and ta.vendor_id=:vendorId order by ta.install_date desc limit :limit offset :offset")
  List<Object[]> findTruckAccessoriesForSupplierId(Integer supplierUserId, Long vendorId, Integer limit, Long offset);

  @Query(nativeQuery = true, value = "select ta.id,ta.creation_source,ta.type,ta.truck_id,ta.install_date,ti.truck_number,ta.vendor_id "
          + "from truck_accessory ta inner join truck_info ti on ta.truck_id=ti.id where ta.is_active and "
          + "ta.user_id=:supplierUserId order by ta.install_date desc limit :limit offset :offset")
  List<Object[]> findTruckAccessoriesForSupplierId(Integer supplierUserId, Integer limit, Long offset);

  /**
   * Same as the first overload without the vendor filter, so accessories from every vendor with
   * this creation source are included.
   */
  @Query(nativeQuery = true, value = "select ta.id,ta.creation_source,ta.type,ta.truck_id,ta.install_date,ti.truck_number,ta.vendor_id "
      + "from truck_accessory ta inner join truck_info ti on ta.truck_id=ti.id where ta.is_active and "
      + "ta.user_id=:supplierUserId and ta.creation_source=:#{#creationSourceEnum.name()} order by ta.install_date desc limit :limit offset :offset")
  List<Object[]> findTruckAccessoriesForSupplierId(Integer supplierUserId, RequestSourceEnum creationSourceEnum, Integer limit, Long offset);

  /**
   * Groups the user's active accessories by vendor, creation source, transaction type and
   * accessory type. The sixth column counts each group, and the vendor name is taken from
   * truck_accessory_vendor. The types list must hold the type values exactly as they are stored.
   */
  @Query(nativeQuery = true, value = "select ta.vendor_id,ta.creation_source,ta.transaction_type,ta.type,tav.name,count(*) "
          + "from truck_accessory ta "
          + "inner join truck_accessory_vendor tav on ta.vendor_id=tav.id where user_id=:supplierUserId and type in :typesList and ta.is_active "
          + "group by ta.vendor_id,ta.creation_source,ta.transaction_type,ta.type,tav.name "
          + "limit :limit offset :offset")
  List<Object[]> findTruckAccessoriesForSupplierIdByVendorId(Integer supplierUserId, @Param("typesList") List<String> types, Integer limit, Long offset);

  /**
   * Returns only the user's active accessories of one type.
   */
  List<TruckAccessory> findByUserIdAndTypeAndIsActiveIsTrue(Integer userId, TruckAccessoryType type);

  List<TruckAccessory> findByUserIdAndTruckIdIn(Integer userId, List<Integer> truckIds);

  /**
   * Returns the accessories of a transaction whose truck_id is null.
   */
  List<TruckAccessory> findByTransactionIdAndTruckIdIsNull(Long transactionId);

  List<TruckAccessory> findByTransactionIdIn(List<Long> transactionIds);

  <S extends TruckAccessory> S save(S entity);

  <S extends TruckAccessory> List<S> saveAll(Iterable<S> entities);
}
