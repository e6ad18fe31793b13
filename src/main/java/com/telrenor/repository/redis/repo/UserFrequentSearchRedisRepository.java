/*
 * Stores one FrequentSearchRedisDto per user and loading point, under a key that ends with the
 * enum constant's name, with a two-day TTL of 172800 seconds applied on every update.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.common.dto.FrequentSearchRedisDto;
import com.telrenor.common.dto.enums.LoadingPointEnum;

import org.springframework.stereotype.Repository;

@Repository
public class UserFrequentSearchRedisRepository extends DiskBackedRedisRepository<FrequentSearchRedisDto> {

    private static final int EXPIRY_TIME_IN_SECS = 172800; // 2 Days

    private String getKey(Integer userId, LoadingPointEnum loadingPointEnum) {
        // Uses name(), so keys hold the constant's name; a null loadingPointEnum throws
        // NullPointerException here.
        return prefix + "userFrequentSearch:" + userId + ":" + loadingPointEnum.name();
    }

    public FrequentSearchRedisDto getUserFrequentSearchDto(Integer userId, LoadingPointEnum loadingPointEnum) {
        String key = getKey(userId, loadingPointEnum);
        return getForKey(key);
    }

    public void updateUserFrequentSearchDto(Integer userId, FrequentSearchRedisDto frequentSearchDto, LoadingPointEnum loadingPointEnum) {
        String key = getKey(userId, loadingPointEnum);
        saveWithTtl(key, frequentSearchDto, EXPIRY_TIME_IN_SECS);
    }
}
