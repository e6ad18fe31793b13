/*
 * Extends the Redis repository so that every write is mirrored into a Mongo CacheBackup document.
 * Each backup records the value, the TTL, the write time in epoch milliseconds and whether the TTL
 * applies. Reads try Redis first and, on a miss, fall back to the backup and repopulate Redis from
 * it. Subclasses must use these save, delete and getForKey methods instead of the raw set, evict
 * and get calls to keep the two stores consistent.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.repository.mongo.entity.CacheBackup;
import com.telrenor.repository.mongo.repo.supply.CacheBackupMongoRepository;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class DiskBackedRedisRepository<V extends Serializable> extends AbstractRedisRepository<String, V> {

  @Autowired
  private CacheBackupMongoRepository cacheBackupMongoRepository;

  protected void save(String key, V value, int ttlInSecs, boolean isTtlApplicable) {
    // Any existing backup for the key is deleted before the new one is written, so each key has at
    // most one backup document.
    cacheBackupMongoRepository.deleteById(key);
    CacheBackup backup = new CacheBackup(key, value, ttlInSecs, System.currentTimeMillis(), isTtlApplicable);
    cacheBackupMongoRepository.save(backup);
    set(key, value, ttlInSecs);
  }

  protected void delete(String key) {
    cacheBackupMongoRepository.deleteById(key);
    evictCache(key);
  }

  protected void saveWithTtl(String key, V value, int ttlInSecs) {
    save(key, value, ttlInSecs, true);
  }

  /**
   * The false flag only changes what is recorded in the backup, because Redis still gets
   * ttlInSecs.
   */
  protected void saveWithoutTtl(String key, V value, int ttlInSecs) {
    save(key, value, ttlInSecs, false);
  }

  /**
   * Returns the Redis value when it is present. Otherwise it loads the backup and, only if
   * cacheRetrievable() allows it, puts the backup value back into Redis with the backup's full
   * stored TTL. It returns null when neither store yields a value.
   */
  protected V getForKey(String key) {
    V cacheValue = get(key);
    if(cacheValue == null) {
      Optional<CacheBackup> backup = cacheBackupMongoRepository.findById(key);
      if(backup.isPresent()) {
        CacheBackup cacheBackup = backup.get();
        if (cacheBackup.cacheRetrievable()) {
          // This is an unchecked cast, so the backup must hold a value of the subclass's type V.
          cacheValue = (V) cacheBackup.getValue();
          set(key, cacheValue, cacheBackup.getTtlInSecs());
        }
      }
    }
    return cacheValue;
  }
}
