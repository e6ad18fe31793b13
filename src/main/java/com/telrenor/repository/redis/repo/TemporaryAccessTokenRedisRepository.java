/*
 * Keeps a short-lived token string per phone number under a temporaryToken key; it can be read,
 * evicted, or saved with the default or a caller-supplied expiry.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.springframework.stereotype.Repository;

@Repository
public class TemporaryAccessTokenRedisRepository extends AbstractRedisRepository<String, String> {

    /**
     * Default expiry in seconds: 4 * 60 = 240.
     */
    private static final int ttl = 4 * 60; // 4 minutes

    private String getTemporaryAccessTokenKey(String phoneNumber) {
        return prefix + "temporaryToken:" + phoneNumber;
    }

    public String getToken(String phoneNumber) {
        String key = getTemporaryAccessTokenKey(phoneNumber);
        return super.get(key);
    }

    public void remove(String phoneNumber) {
        String key = getTemporaryAccessTokenKey(phoneNumber);
        evictCache(key);
    }

    public void save(String phoneNumber, String token) {
        // Delegates to the three-argument save so both overloads build the key the same way.
        save(phoneNumber, token, ttl);
    }

    public void save(String phoneNumber, String token, int expiryTime) {
        String key = getTemporaryAccessTokenKey(phoneNumber);
        set(key, token, expiryTime);
    }
}
