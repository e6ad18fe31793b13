/*
 * Stores OTP records in Redis under prefix + "otpv2:" + key, with an expiry chosen by the caller.
 * Besides get, save and remove, it updates an OTP's remaining retries while keeping the OTP's
 * original expiry time.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.base.exception.ValidationException;
import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.common.supply.enums.ResponseDtoCodeEnum;
import com.telrenor.repository.redis.repo.dto.OtpDto;

import org.springframework.stereotype.Repository;

@Repository
public class OTPRedisRepository extends AbstractRedisRepository<String, OtpDto> {

    private String getKey(String key) {
        return prefix + "otpv2:" + key;
    }

    public OtpDto getOtp(String key) {
        return get(getKey(key));
    }

    public void remove(String key) {
        evictCache(getKey(key));
    }

    public void save(String key, OtpDto otpDto, Integer expiryTimeInSecs) {
        String otpKey = getKey(key);
        set(otpKey, otpDto, expiryTimeInSecs);
    }

    /**
     * A missing OTP, whether expired or never saved, is reported as OTP_RETRIES_EXCEEDED.
     */
    public void updateOtpCount(String key, Integer remainingRetries) throws ValidationException {
        String otpKey = getKey(key);
        OtpDto otpDto = get(otpKey);
        if(otpDto == null) {
            throw ResponseDtoCodeEnum.OTP_RETRIES_EXCEEDED.getValidationException();
        }
        // This changes only the fetched copy. The new count is stored only by the set call below.
        otpDto.setRetriesCount(remainingRetries);
        Long remainingTime = getExpiry(otpKey);
        // The record is rewritten with its remaining time, so the original expiry is kept. When
        // the remaining time is null or 0, nothing is written and the new retry count is not
        // stored.
        if(remainingTime != null && remainingTime != 0) {
            set(otpKey, otpDto, remainingTime.intValue());
        }
    }
}
