/*
 * Gives general-purpose access to arbitrary Serializable values by raw key, with no prefix added.
 * Writes, reads and deletes go through the disk-backed base, so a Mongo backup copy is kept in
 * step with Redis. Keys can be listed by prefix and their TTLs changed, and messages can be
 * published on a topic.
 */
package com.telrenor.repository.redis.repo;

import java.io.Serializable;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class CommonRedisRepository extends DiskBackedRedisRepository<Serializable> {

  /**
   * Deletes both the Mongo backup and the Redis entry for the key.
   */
  public void  remove(String key) {
    delete(key);
  }

  public void publish(final String topic, final String message) {
    publishOnTopic(topic, message);
  }

  public Set<String> getKeysByPrefix(String prefix) {
    return getKeys(prefix);
  }

  public Serializable getValue(String key) {
    return getForKey(key);
  }

  public void saveWithTtlApplicable(String key, Serializable value,
                                    int ttlInSecs, boolean isTtlApplicable) {
    // The backup document is rewritten before Redis is set. isTtlApplicable is stored only in the
    // backup, while Redis always receives ttlInSecs.
    save(key, value, ttlInSecs, isTtlApplicable);
  }

  public void updateTtl(String key, Integer ttl) {
    setExpiry(key, ttl);
  }

  /**
   * Runs a separate expiry update for each key returned by the prefix scan. Keys created after the
   * scan are not affected.
   */
  public void updateTtlByPrefix(String prefix, Integer ttl) {
    for(String key: getKeys(prefix)) {
      this.setExpiry(key, ttl);
    }
  }

}
