/*
 * Records the last location-notification timestamp for each demand id in Redis. The entry expires
 * four hours after the most recent save.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.springframework.stereotype.Repository;

@Repository
public class LocationNotificationTrackerRedisRepository extends AbstractRedisRepository<String, Long> {

  /**
   * 240 minutes × 60 = 14,400 seconds, which is four hours.
   */
  private static final int EXPIRY_TIME_IN_SECS = 240 * 60;

  /**
   * Returns null when nothing was saved within the last four hours or the entry was removed.
   */
  public Long getLastNotificationTime(Long demandId) {
    String key = getKey(demandId);
    return get(key);
  }

  private String getKey(Long demandId) {
    return prefix + "locationNotificationTime:" + demandId.toString();
  }

  /**
   * Every save overwrites the timestamp and restarts the four-hour expiry.
   */
  public void save(Long demandId, Long timeStamp) {
    String key = getKey(demandId);
    set(key, timeStamp, EXPIRY_TIME_IN_SECS);
  }

  public void remove(Long demandId) {
    String key = getKey(demandId);
    evictCache(key);
  }
}
