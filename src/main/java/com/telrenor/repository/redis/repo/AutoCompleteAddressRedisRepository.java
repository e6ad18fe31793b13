/*
 * Caches autocomplete address results in Redis. The key is the search query text under prefix +
 * "auto_complete:". Callers choose the TTL on each save, and there is no backup store behind these
 * entries.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.repository.redis.repo.dto.AutoCompleteAddressListRedisDto;

import org.springframework.stereotype.Repository;

@Repository
public class AutoCompleteAddressRedisRepository extends AbstractRedisRepository<String, AutoCompleteAddressListRedisDto> {

  private String getKey(String query) {
    return prefix + "auto_complete:" + query;
  }

  public AutoCompleteAddressListRedisDto getValue(String query) {
    String key = getKey(query);
    return get(key);
  }

  /**
   * The ttl is passed straight to set, so every save restarts the entry's lifetime.
   */
  public void save(String query, Integer ttl, AutoCompleteAddressListRedisDto autoCompleteAddressListRedisDto) {
    String key = getKey(query);
    set(key, autoCompleteAddressListRedisDto, ttl);
  }

  /**
   * Only the Redis entry is removed, since this repository keeps no backup copy.
   */
  public void remove(String query) {
    String key = getKey(query);
    evictCache(key);
  }

}
