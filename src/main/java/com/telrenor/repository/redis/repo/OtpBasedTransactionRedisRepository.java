/*
 * Holds OTP-linked transaction contexts in Redis under prefix + "txn:otp:" + key. Each entry's
 * expiry is chosen by the caller, and entries can be fetched or removed by the same transaction
 * key.
 */
package com.telrenor.repository.redis.repo;

import com.rivigo.fleet.common.dto.transaction.BaseTransactionCtxDto;
import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class OtpBasedTransactionRedisRepository extends AbstractRedisRepository<String, BaseTransactionCtxDto> {

  private static final Logger log = LoggerFactory.getLogger(OtpBasedTransactionRedisRepository.class);

  private String getKey(String key) {
    return prefix + "txn:otp:" + key;
  }

  /**
   * Returns null when the transaction has expired, was removed or was never saved.
   */
  public BaseTransactionCtxDto getTransaction(String transactionKey) {
    return get(getKey(transactionKey));
  }

  public void remove(String key) {
    evictCache(getKey(key));
  }

  /**
   * Saving again overwrites the context and restarts its expiry with the given number of seconds.
   */
  public void save(String transactionKey, BaseTransactionCtxDto transaction, Integer expiryTimeInSecs) {
    String key = getKey(transactionKey);
    set(key, transaction, expiryTimeInSecs);
  }
}
