package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.springframework.stereotype.Repository;

@Repository
public class WalletOTPRedisRepository extends AbstractRedisRepository<String, String> {

    private static final Integer EXPIRY_TIME_IN_SECS = 300;

    /**
     * The expiry is set back to 300 seconds before the value is fetched, so every read extends the
     * OTP's life.
     */
    public String getOtp(String transactionId) {
        String key = getKey(transactionId);
        setExpiry(key, EXPIRY_TIME_IN_SECS);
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
     * For transaction T1, the key is prefix + "wallet:otp:T1".
     */
    private String getKey(String transactionId) {
        return prefix + "wallet:otp:" + transactionId;
    }

}
