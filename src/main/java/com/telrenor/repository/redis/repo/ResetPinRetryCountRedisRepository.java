/*
 * Stores a per-user retry count under a pinResetRetries key. save writes it with the configured
 * expiry, updateCount writes it through the two-argument set with no expiry argument, getCount
 * reads it and remove evicts it.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

@Repository
public class ResetPinRetryCountRedisRepository extends AbstractRedisRepository<String, Integer> {

    private static final Logger log = LoggerFactory.getLogger(ResetPinRetryCountRedisRepository.class);

    /**
     * The property has no default here, so it must be configured for this bean to be created.
     */
    @Value("${reset.pin.via.input.retry.token.expiry}")
    private Integer expiryInSeconds;

    public Integer getCount(Integer userId) {
        String key = getKey(userId);
        return super.get(key);
    }

    public void save(Integer userId, Integer count) {
        String key = getKey(userId);
        set(key, count, expiryInSeconds);
    }

    /**
     * Unlike save, no expiry is passed, so what happens to an existing expiry is left to the
     * two-argument set.
     */
    public void updateCount(Integer userId, Integer count) {
        String key = getKey(userId);
        set(key, count);
    }

    public void remove(Integer userId) {
        evictCache(getKey(userId));
    }

    private String getKey(Integer userId) {
        return prefix + "pinResetRetries:" + userId;
    }
}
