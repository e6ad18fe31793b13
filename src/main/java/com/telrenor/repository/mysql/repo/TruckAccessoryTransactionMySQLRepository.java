/*
 * Pages and stores TruckAccessoryTransaction records. A native query pages over distinct
 * transaction dates, and those dates can then be passed to
 * findByTransactionDateInAndUserIdAndCreationSourceAndTransactionType to load the full
 * transactions for that user, source and type.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionStatus;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
import com.telrenor.repository.mysql.entity.TruckAccessoryTransaction;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface TruckAccessoryTransactionMySQLRepository extends PagingAndSortingRepository<TruckAccessoryTransaction, Long> {

  List<TruckAccessoryTransaction<?>> findByTransactionDateInAndUserIdAndCreationSourceAndTransactionType(List<Long> transactionDates, Integer userId, RequestSourceEnum creationSource, TruckAccessoryTransactionType transactionType);

  /**
   * creationSource and type are plain strings here, so they must match the stored text. The join
   * to the item table restricts results to one vendor. Distinct keeps one entry per date, sorted
   * newest first, before limit and offset apply. Each list element is a single transaction_date
   * value.
   */
  @Query(nativeQuery = true, value = "select distinct(tat.transaction_date) "
          + "from truck_accessory_transaction tat inner join truck_accessory_transaction_item tati on tat.id=tati.transaction_id "
          + "where tat.user_id=:supplierUserId and tat.creation_source=:creationSource and tat.type=:type and tati.vendor_id=:vendorId "
          + "order by tat.transaction_date desc limit :limit offset :offset")
  List<Object> findDatesPaginated(Integer supplierUserId, String creationSource, String type, Long vendorId, Integer limit, Long offset);

  List<TruckAccessoryTransaction> findByVoucherCode(String voucherCode);

  List<TruckAccessoryTransaction<?>> findByStatusAndTransactionTypeAndIsActiveIsTrue(TruckAccessoryTransactionStatus status, TruckAccessoryTransactionType type);

  <S extends TruckAccessoryTransaction> S save(S entity);

  <S extends TruckAccessoryTransaction> List<S> saveAll(Iterable<S> entities);

}
