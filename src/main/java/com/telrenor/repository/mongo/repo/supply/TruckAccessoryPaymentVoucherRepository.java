/*
 * Spring Data repository for TruckAccessoryPaymentVoucher documents with String ids.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.TruckAccessoryPaymentVoucher;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TruckAccessoryPaymentVoucherRepository extends MongoRepository<TruckAccessoryPaymentVoucher,String>{
    /**
     * Looks a voucher up by its code and returns null when no voucher has that code.
     */
    TruckAccessoryPaymentVoucher findByCode(String code);
    @Override
    <S extends TruckAccessoryPaymentVoucher> S save(S truckAccessoryPaymentVoucher);
}
