/*
 * Caches a UserTruckIterationRedisDto per user and offset for an hour, and can clear all offsets
 * for a user at once by looking up the keys that match a wildcard pattern.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.repository.redis.repo.dto.UserTruckIterationRedisDto;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class UserTruckIterationRedisRepository extends AbstractRedisRepository<String, UserTruckIterationRedisDto> {

    private static final Logger log = LoggerFactory.getLogger(UserTruckIterationRedisRepository.class);

    public UserTruckIterationRedisDto getUserTrucksAlreadyShown(Integer userId, Integer offset) {
        String key = getKey(userId, offset);
        return super.get(key);
    }

    /**
     * Must match getKey's layout up to the offset: for user 7 it gives
     * <prefix>userTruckIteration::7:* and getKey gives <prefix>userTruckIteration::7:3 for offset
     * 3, so changing one without the other makes clearAll miss keys.
     */
    public String getKeyPatternForUser(Integer userId) {
        return new StringBuilder()
                .append(prefix)
                .append("userTruckIteration")
                .append(":")
                .append(":").append(userId)
                .append(":")
                .append("*").toString();
    }

    private String getKey(Integer userId, Integer offset) {
        return new StringBuilder()
                .append(prefix)
                .append("userTruckIteration")
                .append(":")
                .append(":").append(userId)
                .append(":")
                .append(offset)
                .toString();
    }

    public void save(Integer userId, Integer offset, UserTruckIterationRedisDto userTruckIterationRedisDto) {
        // Expiry is 60 * 60 = 3600 seconds.
        String key = getKey(userId, offset);
        set(key, userTruckIterationRedisDto, 60 * 60);
    }

    public void remove(Integer userId, Integer offset) {
        String key = getKey(userId, offset);
        evictCache(key);
    }

    public void clearAll(Integer userId) {
        Set<String> keysForThisUser = getKeys(getKeyPatternForUser(userId));
        log.info("clearAll {}", keysForThisUser == null ? null : keysForThisUser.toString());
        // A null or empty key set skips the loop; otherwise the keys are evicted one at a time.
        if (!CollectionUtils.isEmpty(keysForThisUser)) {
            for (String key : keysForThisUser) {
                evictCache(key);
            }
        }
    }
}
