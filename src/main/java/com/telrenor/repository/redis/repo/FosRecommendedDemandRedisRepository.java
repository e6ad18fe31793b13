/*
 * Stores a per-phone-number Redis list of recommended demand entries and serves ranges of it by
 * index. Replacing the list always clears the old one, appends the new entries in order and then
 * sets a single expiry on the whole list.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.common.dto.response.ExternalUserRecommendedDataDto;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

@Repository
public class FosRecommendedDemandRedisRepository extends AbstractRedisRepository<String, ExternalUserRecommendedDataDto> {

  /**
   * Falls back to 3600 seconds (one hour) when the property is not set.
   */
  @Value("${fos.metaIds.expiry.time:3600}")
  public Integer expiryTimeInSecs;

  private String getKey(String phoneNumber) {
    return prefix + "fos_recom:demand:" + phoneNumber;
  }

  /**
   * The indexes are passed unchanged to the base getList.
   */
  public List<ExternalUserRecommendedDataDto> getMetaIds(String phoneNumber, int startIndex, int endIndex) {
    String key = getKey(phoneNumber);
    return getList(key, startIndex, endIndex);
  }

  public void setMetaIds(String phoneNumber, Collection<ExternalUserRecommendedDataDto> metaIds) {
    String key = getKey(phoneNumber);
    // Evicting first makes the insert below replace the list instead of appending to any entries
    // left from an earlier call.
    evictCache(key);
    insertAllToRight(key, metaIds);
    // The expiry is applied after the insert, because the list key exists only once it holds
    // entries.
    setExpiry(key, expiryTimeInSecs);
  }

}
