/*
 * Holds one token string per user under a userToken key, with an expiry of 604800 seconds when the
 * two-argument save is used.
 */
package com.telrenor.repository.redis.repo;

import org.springframework.stereotype.Repository;

@Repository
public class UserTokenRedisRepository extends DiskBackedRedisRepository<String> {
    private static final int EXPIRY_TIME_SECS = 604800;

    private String getUserTokenKey(Integer userId) {
        return prefix + "userToken:" + userId ;
    }

    public String getToken(Integer userId) {
        String key = getUserTokenKey(userId);
        return getForKey(key);
    }

    public void save(Integer userId, String token) {
        String key = getUserTokenKey(userId);
        saveWithoutTtl(key, token, EXPIRY_TIME_SECS);
    }

    public void remove(Integer userId) {
        String key = getUserTokenKey(userId);
        delete(key);
    }

    /**
     * Same write as the two-argument save, with a caller-supplied expiry in place of
     * EXPIRY_TIME_SECS.
     */
    public void save(Integer userId, String token, Integer expiryTime) {
        String key = getUserTokenKey(userId);
        saveWithoutTtl(key, token, expiryTime);
    }
}
