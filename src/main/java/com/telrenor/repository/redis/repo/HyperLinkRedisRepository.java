/*
 * Stores one Redis token for each pair of user id and hyperlink type, with an expiry chosen by the
 * caller on each save. It offers read, save and remove operations, all built on the same key
 * format.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.common.supply.enums.HyperLinkType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class HyperLinkRedisRepository extends AbstractRedisRepository<String, String> {
  private static final Logger log = LoggerFactory.getLogger(HyperLinkRedisRepository.class);

  public String getToken(Integer userId, HyperLinkType linkType)
  {
    String key = getKey(userId, linkType);
    return get(key);
  }

  /**
   * The caller-supplied expiry is applied on every save, so saving again restarts the token's
   * lifetime.
   */
  public void save(Integer userId,  String token, HyperLinkType linkType, Integer expiryInSeconds)
  {
    String key = getKey(userId, linkType);
    set(key, token, expiryInSeconds);
  }

  public void remove(Integer userId,HyperLinkType linkType)
  {
    String key = getKey(userId, linkType);
    evictCache(key);
  }

  private String getKey(Integer userId, HyperLinkType linkType)
  {
    // The user id and the link type's string form are joined with no separator between them, so
    // the key is prefix + "hyperlink:" followed by the id, then the type.
    return prefix + "hyperlink:" + userId+linkType;
  }
}
