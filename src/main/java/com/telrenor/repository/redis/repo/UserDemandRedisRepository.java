/*
 * Caches, per user, two lists of Long ids (find-load and recommended) and a find-load hit count,
 * each under its own key prefix. Ids are stored as strings and parsed back to Long on read, and
 * the hit count is stored as a string and parsed to Integer. Writers evict the old key first, so
 * each write replaces the previous list or count instead of adding to it.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class UserDemandRedisRepository extends AbstractRedisRepository<String, String> {

    private String recommendedLoadKey = "recom:demand:";
    private String findLoadKey = "find:demand:";
    /**
     * Field initializers run in order, so this becomes find:demand:hit:count:, which keeps it
     * apart from the find-load list key find:demand:<userId>.
     */
    private String findLoadHitCountKey = findLoadKey + "hit:count:";

    /**
     * Defaults to 3600 seconds when the property is missing; applied to an id list only after it
     * is written.
     */
    @Value("${user.demand.metaIds.expiry.time:3600}") // 1 hour
    private Integer metaIdsExpiryInSeconds;

    @Value("${hitcount.expiry.time:3600}") // 1 hour
    private Integer hitCountExpiryInSeconds;

    public String getKey(String keyPrefix, Integer userId) {
        return prefix + keyPrefix + userId;
    }

    private List<Long> getList(List<String> ids) {
        // A null list becomes an empty one; each element must parse as a long, or Long.parseLong
        // throws NumberFormatException.
        if (ids == null) {
            return new ArrayList<>();
        }
        return ids.stream()
                .map(Long::parseLong)
                .collect(Collectors.toList());
    }

    private List<Long> getMetaIds(String keyPrefix, Integer userId, long startIndex, long endIndex) {
        String key = getKey(keyPrefix, userId);
        return getList(super.getList(key, startIndex, endIndex));
    }

    private Integer getInteger(String keyPrefix, Integer userId) {
        String key = getKey(keyPrefix, userId);
        String value = super.get(key);
        if (value != null) {
            return Integer.parseInt(value);
        }
        return null;
    }

    private void setInteger(String keyPrefix, Integer userId, Integer value, Integer expiryTimeInSeconds) {
        String key = getKey(keyPrefix, userId);
        evictCache(key);
        set(key, value.toString(), expiryTimeInSeconds);
    }

    private void setMetaIds(String keyPrefix, Integer userId, Collection<Long> metaIds) {
        String key = getKey(keyPrefix, userId);
        // The key is evicted even when metaIds is empty, so an empty or null collection clears the
        // stored list and sets no expiry.
        evictCache(key);
        if (!CollectionUtils.isEmpty(metaIds)) {
            List<String> stringMetaDemandIds = metaIds.stream().map(Object::toString).collect(Collectors.toList());
            // Ids are appended in the collection's iteration order, and the expiry is set only
            // after the insert.
            insertAllToRight(key, stringMetaDemandIds);
            setExpiry(key, metaIdsExpiryInSeconds);
        }
    }

    //***************Set Methods******************//

    public void setFindLoadMetaIds(Integer userId, Collection<Long> metaIds) {
        setMetaIds(findLoadKey, userId, metaIds);
    }

    public void setRecommendedMetaIds(Integer userId, Collection<Long> metaIds) {
        setMetaIds(recommendedLoadKey, userId, metaIds);
    }

    public void setHitCount(Integer userId, Integer hitCount) {
        setInteger(findLoadHitCountKey, userId, hitCount, hitCountExpiryInSeconds);
    }

    //******************Get Methods******************//

    public List<Long> getFindLoadMetaIdsBetweenIndex(Integer userId, long startIndex, long endIndex) {
        return getMetaIds(findLoadKey, userId, startIndex, endIndex);
    }

    public List<Long> getFindLoadMetaIds(Integer userId) {
        String key = getKey(findLoadKey, userId);
        return getList(super.getList(key));
    }

    public List<Long> getRecommendedMetaIdsBetweenIndex(Integer userId, long startIndex, long endIndex) {
        return getMetaIds(recommendedLoadKey, userId, startIndex, endIndex);
    }

    public Integer getHitCount(Integer userId) {
        return getInteger(findLoadHitCountKey, userId);
    }
}
