package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

/**
 * Keeps short-lived tokens in Redis for each pair of user and FASTag id, with no backup store. All
 * saves use one configured expiry, and tokens can be read back or removed.
 */
@Repository
public class FastagIdAdditionTokenRepo extends AbstractRedisRepository<String, String> {

  private static final Logger log = LoggerFactory.getLogger(FastagIdAdditionTokenRepo.class);
  /**
   * Falls back to 300 seconds when the property is not set.
   */
  @Value("${fastag.id.expiry.time:300}")
  public Integer expiryTimeInSecs;

  /**
   * The key contains both ids, separated by colons, so the same FASTag id under different users
   * gives distinct entries.
   */
  private String getKey(String userId, String fastagId) {
    return prefix + "fastagId:" + userId + ":" + fastagId;
  }

  public String getToken(String userId, String fastagId) {
    String key = getKey(userId, fastagId);
    return get(key);
  }

  /**
   * Each save overwrites the token and restarts the full expiry window.
   */
  public void save(String userId, String fastagId, String token) {
    String key = getKey(userId, fastagId);
    set(key, token, expiryTimeInSecs);
  }

  public void remove(String userId, String fastagId) {
    String key = getKey(userId, fastagId);
    evictCache(key);
  }

}
