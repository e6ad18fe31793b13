/*
 * Keeps a per-key hit count in Redis under prefix + "nsdlApiCount:" + inputKey. The expiry window
 * is fixed by the first save and is not extended by later updates.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class NsdlPanDataFetchCountRedisRepository extends AbstractRedisRepository<String, Integer> {

  private static final Logger log = LoggerFactory.getLogger(NsdlPanDataFetchCountRedisRepository.class);

  private static final String NSDL_PAN_DATA_API_COUNT_KEY = "nsdlApiCount:";

  /**
   * Returns null when the key is missing or has expired.
   */
  public Integer getHitCount(String inputKey) {
    String key = getKey(inputKey);
    return get(key);
  }

  /**
   * Keeps the existing remaining lifetime when it is positive, so updating the count does not
   * extend the window. For example, a key with 120 seconds left that is saved with expiryInSeconds
   * = 3600 keeps 120. The given expiry is used only when the remaining time is null or not
   * positive.
   */
  public void save(String inputKey, Integer count, Integer expiryInSeconds) {
    String cacheKey = getKey(inputKey);
    Long remainingTime = getExpiry(cacheKey);
    expiryInSeconds = (Objects.nonNull(remainingTime) && remainingTime > 0) ?
            remainingTime.intValue() : expiryInSeconds;
    set(cacheKey, count, expiryInSeconds);
  }

  private String getKey(String inputKey) {
    return prefix + NSDL_PAN_DATA_API_COUNT_KEY + inputKey;
  }

}
