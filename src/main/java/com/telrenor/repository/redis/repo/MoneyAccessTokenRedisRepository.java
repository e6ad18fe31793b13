/*
 * Keeps one token per user id in Redis under prefix + "moneyToken:" + userId. Saving a token and
 * resetting its expiry both use the same configured lifetime.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

@Repository
public class MoneyAccessTokenRedisRepository extends AbstractRedisRepository<String, String> {
  private static final Logger log = LoggerFactory.getLogger(MoneyAccessTokenRedisRepository.class);

  /**
   * There is no default value, so the property must be defined for the placeholder to resolve when
   * this bean is created.
   */
  @Value("${money.access.token.expiry}")
  private Integer expiryInSeconds;

  public String getToken(Integer userId) {
    String key = getKey(userId);
    return get(key);
  }

  /**
   * Saving overwrites any existing token and starts a fresh expiry window.
   */
  public void save(Integer userId, String token) {
    String key = getKey(userId);
    set(key, token, expiryInSeconds);
  }

  /**
   * Only the expiry is refreshed. The stored token is left unchanged, so an active token can be
   * kept alive without being rewritten.
   */
  public void resetExpiry(Integer userId) {
    String key = getKey(userId);
    setExpiry(key, expiryInSeconds);
  }

  public void remove(Integer userId) {
    String key = getKey(userId);
    evictCache(key);
  }

  private String getKey(Integer userId) {
    return prefix + "moneyToken:" + userId;
  }
}
