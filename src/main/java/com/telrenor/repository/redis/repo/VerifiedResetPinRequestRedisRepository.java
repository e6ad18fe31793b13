/*
 * Stores one request id string per user under an activePinResetRequest key, with the expiry
 * supplied by each save call rather than fixed here.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class VerifiedResetPinRequestRedisRepository extends AbstractRedisRepository<String, String> {
    private static final Logger log = LoggerFactory.getLogger(VerifiedResetPinRequestRedisRepository.class);

    /**
     * Only a key segment; the expiry comes from save's expiryInSeconds argument.
     */
    private static final String ACTIVE_RESET_PIN_REQUEST_EXPIRY_KEY = "activePinResetRequest:";

    public String getRequestId(Integer userId) {
        String key = getKey(userId);
        return super.get(key);
    }

    public void save(Integer userId, String requestId, Integer expiryInSeconds) {
        String key = getKey(userId);
        set(key, requestId, expiryInSeconds);
    }

    public void remove(Integer userId) {
        String key = getKey(userId);
        evictCache(key);
    }

    private String getKey(Integer userId) {
        return prefix + ACTIVE_RESET_PIN_REQUEST_EXPIRY_KEY + userId;
    }
}
