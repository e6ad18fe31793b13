/*
 * Spring Data repository for WalletTransactionDetails keyed by String.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.athena.base.enums.SupplyWalletTransferType;
import com.telrenor.repository.mongo.entity.WalletTransactionDetails;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface WalletTransactionDetailsMongoRepository extends MongoRepository<WalletTransactionDetails, String> {

    /**
     * Returns the transaction only while isActive is true, and null otherwise. The next method
     * also requires the given transfer type.
     */
    WalletTransactionDetails findByIdAndIsActiveTrue(String id);

    WalletTransactionDetails findByIdAndTransferTypeAndIsActiveTrue(String id, SupplyWalletTransferType transferType);

    @Override
    <S extends WalletTransactionDetails> S save(S walletTransactionDetails);
}
