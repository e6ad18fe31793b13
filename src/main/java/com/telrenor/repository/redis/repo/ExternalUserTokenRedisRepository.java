/*
 * Looks up external user tokens by source and user name, under prefix + "externalUserToken:" +
 * source + ":" + userName. Lookups use the disk-backed read, so a Redis miss falls back to the
 * Mongo backup.
 */
package com.telrenor.repository.redis.repo;

import org.springframework.stereotype.Repository;

@Repository
public class ExternalUserTokenRedisRepository extends DiskBackedRedisRepository<String> {

  private String getKey(String source, String userName) {
    return prefix + "externalUserToken:" + source + ":" + userName;
  }

  public String getToken(String source, String userName) {
    return getForKey(getKey(source, userName));
  }

}
