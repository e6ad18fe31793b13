/*
 * Stores one OTP string per transaction id under a wallet:otp key for 300 seconds; getOtp reads it
 * and remove evicts it.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.springframework.stereotype.Repository;

@Repository
public class WalletOTPRedisRepository extends AbstractRedisRepository<String, String> {

    private static final Integer EXPIRY_TIME_IN_SECS = 300;

    /**
     * A read leaves the expiry as it is, so the OTP lapses 300 seconds after it was saved.
     */
    public String getOtp(String transactionId) {
        String key = getKey(transactionId);
        return super.get(key);
    }

    public void save(String transactionId, String otp) {
        String key = getKey(transactionId);
        set(key, otp, EXPIRY_TIME_IN_SECS);
    }

    public void remove(String transactionId) {
        String key = getKey(transactionId);
        evictCache(key);
    }

    /**
     * Keyed by the transaction id alone, so a second save for the same transaction writes to the
     * same key.
     */
    private String getKey(String transactionId) {
        return prefix + "wallet:otp:" + transactionId;
    }

}
