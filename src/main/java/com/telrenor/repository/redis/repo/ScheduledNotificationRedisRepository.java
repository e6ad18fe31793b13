/*
 * Stores and reads a ScheduledNotificationListRedisDto under a scheduledNotification key built
 * from a Long suffix, with the expiry chosen by each caller rather than fixed here.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.repository.redis.repo.dto.ScheduledNotificationListRedisDto;

import org.springframework.stereotype.Repository;

@Repository
public class ScheduledNotificationRedisRepository extends
        AbstractRedisRepository<String, ScheduledNotificationListRedisDto> {

    private String getKey(Long keySuffix) {
        return prefix + "scheduledNotification:" + keySuffix;
    }

    /**
     * Returns the same dto it was given, so callers can keep using it; expiryAfterSec is passed
     * through unchanged.
     */
    public ScheduledNotificationListRedisDto saveScheduledNotification(Long keySuffix, Integer expiryAfterSec,
            ScheduledNotificationListRedisDto scheduledNotificationListRedisDto) {
        String key = getKey(keySuffix);
        set(key, scheduledNotificationListRedisDto, expiryAfterSec);
        return scheduledNotificationListRedisDto;
    }

    public ScheduledNotificationListRedisDto getScheduledNotification(Long keySuffix) {
        String key = getKey(keySuffix);
        return get(key);
    }

}
