/*
 * Gives subclasses typed, protected access to one shared RedisTemplate, the one defined in
 * RepositoryConfig, for value, list, counter, key-scan and pub/sub work. Results are cast
 * unchecked to V or K, so a key holding another type fails with ClassCastException only where the
 * caller uses the value.
 */
package com.telrenor.athena.database.redis.base;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Base of the Redis repositories. Keys are used as given: subclasses add the prefix. Expiries are
 * in seconds.
 */
public abstract class AbstractRedisRepository<K, V> {

  @Value("${redis.key.prefix}")
  protected String prefix;

  @Autowired
  private RedisTemplate<Object, Object> redisTemplate;

  /**
   * Returns null when the key is absent.
   */
  protected V get(K key) {
    return (V) redisTemplate.opsForValue().get(key);
  }

  /**
   * Results follow the order of keys, with null in place of each missing key.
   */
  protected List<V> getValues(Collection<K> keys) {
    return (List<V>) redisTemplate.opsForValue().multiGet((Collection<Object>) keys);
  }

  protected void set(K key, V value) {
    redisTemplate.opsForValue().set(key, value);
  }

  protected void set(K key, V value, long expiryInSeconds) {
    redisTemplate.opsForValue().set(key, value, expiryInSeconds, TimeUnit.SECONDS);
  }

  /**
   * Stores the value and expiry only if the key is absent; an existing value and its expiry are
   * left as they are.
   */
  protected void setIfAbsent(K key, V value, long expiryInSeconds) {
    redisTemplate.opsForValue().setIfAbsent(key, value, expiryInSeconds, TimeUnit.SECONDS);
  }

  protected void evictCache(K key) {
    redisTemplate.delete(key);
  }

  /**
   * Replaces any time-to-live the key already has.
   */
  protected void setExpiry(K key, long expiryInSeconds) {
    redisTemplate.expire(key, expiryInSeconds, TimeUnit.SECONDS);
  }

  /**
   * Seconds left; Redis reports -1 for a key without expiry and -2 for a missing key.
   */
  protected Long getExpiry(K key) {
    return redisTemplate.getExpire(key, TimeUnit.SECONDS);
  }

  /**
   * Appends * and matches the pattern against every key; keyPrefix must already include the
   * repository prefix.
   */
  protected Set<K> getKeys(String keyPrefix) {
    return (Set<K>) (Set<?>) redisTemplate.keys(keyPrefix + "*");
  }

  /**
   * Atomic increment by one; a missing key starts at 0, so the first call returns 1.
   */
  protected Long getNext(K key) {
    return redisTemplate.opsForValue().increment(key);
  }

  /**
   * Pushes onto the tail in the collection's iteration order.
   */
  protected void insertAllToRight(K key, Collection<V> values) {
    redisTemplate.opsForList().rightPushAll(key, (Collection<Object>) values);
  }

  protected List<V> getList(K key) {
    // Range 0 to -1 covers the whole list, because end indices are inclusive and negative ones
    // count from the end.
    return getList(key, 0, -1);
  }

  /**
   * Both bounds are inclusive; for example, 0 and 9 return up to ten elements.
   */
  protected List<V> getList(K key, long startIndex, long endIndex) {
    return (List<V>) redisTemplate.opsForList().range(key, startIndex, endIndex);
  }

  /**
   * The message passes through the template's value serializer, so it is not sent as raw text.
   */
  protected void publishOnTopic(String topic, String message) {
    redisTemplate.convertAndSend(topic, message);
  }
}
