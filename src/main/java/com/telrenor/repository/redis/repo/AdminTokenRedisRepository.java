/*
 * Reads admin tokens stored under the key prefix + "adminToken:" + userId. Reads go through the
 * disk-backed Redis lookup, and the results are memoized in a Spring cache.
 */
package com.telrenor.repository.redis.repo;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Repository;

@Repository
public class AdminTokenRedisRepository extends DiskBackedRedisRepository<String> {

  private String getKey(String userId) {
    return prefix + "adminToken:" + userId;
  }

  /**
   * Spring stores the returned token in the cache named adminCache, keyed by userId. Later calls
   * with the same userId are answered from that cache without going to Redis or the backup.
   */
  @Cacheable(value = "adminCache")
  public String getToken(String userId) {
    String key = getKey(userId);
    return getForKey(key);
  }

}
