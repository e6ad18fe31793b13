/*
 * Caches, per user and truck number, a marker string that holds the truck number itself, with a
 * 28800-second expiry. Callers read one marker with get or many with getRequestLoadStatus, and
 * every key comes from getKey, so reads and writes line up.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class RequestLoadForTruckRedisRepository extends AbstractRedisRepository<String, String> {

    private final static Logger log = LoggerFactory.getLogger(RequestLoadForTruckRedisRepository.class);

    // 8 hours : 28800 seconds
    private final static Integer EXPIRY_TIME_IN_SECS = 28800;

    public String get(Integer userId, String truckNumber) {
        return super.get(getKey(userId, truckNumber));
    }

    /**
     * Builds one key per truck number in the same order as truckNumberList and hands the whole
     * list to getValues in a single call.
     */
    public List<String> getRequestLoadStatus(Integer userId, List<String> truckNumberList) {
        List<String> keys = truckNumberList.stream()
                .map(truckNumber -> getKey(userId, truckNumber))
                .collect(Collectors.toList());
        return getValues(keys);
    }

    public void save(Integer userId, String truckNumber) {
        set(getKey(userId, truckNumber), truckNumber, EXPIRY_TIME_IN_SECS);
    }

    private String getKey(Integer userId, String truckNumber) {
        return prefix + "requestLoad:" + userId + ":" + truckNumber;
    }

}
