/*
 * Holds one access-token string per team user under a teamUserAccessToken key, read with getForKey
 * and removed with delete.
 */
package com.telrenor.repository.redis.repo;

import org.springframework.stereotype.Repository;

@Repository
public class TeamUserTokenRedisRepository extends DiskBackedRedisRepository<String> {
    /**
     * Default expiry in seconds, 604800 (seven days), used by the two-argument save; the
     * three-argument save passes the caller's value instead.
     */
    private static int ttl = 604800;

    private static final String USER_TOKEN_PREFIX = "teamUserAccessToken:";

    private String getOperatorTokenKey(Integer teamUserId) {
        return prefix + USER_TOKEN_PREFIX + teamUserId ;
    }

    public String getToken(Integer userId) {
        String key = getOperatorTokenKey(userId);
        return getForKey(key);
    }

    public void save(Integer userId, String token) {
        String key = getOperatorTokenKey(userId);
        saveWithoutTtl(key, token, ttl);
    }

    public void remove(Integer userId) {
        String key = getOperatorTokenKey(userId);
        delete(key);
    }

    public void save(Integer userId, String token, Integer expiryTime) {
        String key = getOperatorTokenKey(userId);
        saveWithoutTtl(key, token, expiryTime);
    }
}
