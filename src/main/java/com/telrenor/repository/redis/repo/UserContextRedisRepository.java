/*
 * Keeps a per-user UserContextDto that tracks an invalid-PIN counter, a cool-off end time in epoch
 * milliseconds and a FraudDetectedUserAction. Each update reads the dto through getInfo, which
 * gives an empty dto when nothing is stored, changes it and saves the whole dto back with an
 * 86400-second expiry. getCoolOffTimerInSeconds turns the stored end time into the seconds still
 * left.
 */
package com.telrenor.repository.redis.repo;

import com.rivigo.fleet.common.enums.FraudDetectedUserAction;
import com.telrenor.athena.database.redis.base.AbstractRedisRepository;
import com.telrenor.repository.redis.repo.dto.UserContextDto;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Repository;

@Repository
public class UserContextRedisRepository extends AbstractRedisRepository<String, UserContextDto> {

    private static final int EXPIRY_TIME_IN_SECS = 86400;

    private String getKey(Integer userId) {
        return prefix + "userContext:" + userId;
    }

    private UserContextDto getInfo(Integer userId) {
        UserContextDto userContextDto = super.get(getKey(userId));
        if (userContextDto == null) {
            userContextDto = new UserContextDto();
        }
        return userContextDto;
    }

    public void save(Integer userId, UserContextDto userContextDto) {
        set(getKey(userId), userContextDto, EXPIRY_TIME_IN_SECS);
    }

    public void remove(Integer userId) {
        evictCache(getKey(userId));
    }

    public void resetInvalidPinCounter(Integer userId) {
        UserContextDto userContextDto = getInfo(userId);
        userContextDto.setInvalidPinCounter(0);
        save(userId, userContextDto); // this will reset the expiry time
    }

    public Integer incrementInvalidPinCounter(Integer userId) {
        UserContextDto userContextDto = getInfo(userId);
        // A fresh dto may hold null here, so it is set to 0 first; the first failed PIN then
        // returns 1.
        if (userContextDto.getInvalidPinCounter() == null) {
            userContextDto.setInvalidPinCounter(0);
        }
        userContextDto.setInvalidPinCounter(userContextDto.getInvalidPinCounter() + 1);
        save(userId, userContextDto); // save will reset the expiry time
        return userContextDto.getInvalidPinCounter();
    }

    public Integer getCoolOffTimerInSeconds(Integer userId) {
        UserContextDto userContextDto = getInfo(userId);
        Long coolOffTimeEndTime = userContextDto.getCoolOffTimerEndTime();
        if (coolOffTimeEndTime == null || coolOffTimeEndTime == 0) {
            return 0;
        }
        // Long division truncates: an end time 2500 ms ahead gives 2 seconds, and one already
        // reached gives zero or less, which the check below turns into 0.
        Long deltaTime = (coolOffTimeEndTime - System.currentTimeMillis()) / 1000;
        if (deltaTime > 0) {
            return deltaTime.intValue();
        } else {
            return 0;
        }
    }

    public FraudDetectedUserAction getFraudDetectedUserAction(Integer userId) {
        return getInfo(userId).getUserAction();
    }

    public void updateCoolOffTimeAndUserAction(Integer userId, FraudDetectedUserAction userAction, Integer coolOffTime, TimeUnit timeUnit) {
        // The end time is taken from the clock before the dto is read; for example, coolOffTime 5
        // with TimeUnit.MINUTES adds 300000 ms to the current time.
        Long timerEndTime = System.currentTimeMillis() + timeUnit.toMillis(coolOffTime);
        UserContextDto userContextDto = getInfo(userId);
        userContextDto.setUserAction(userAction);
        userContextDto.setCoolOffTimerEndTime(timerEndTime);
        this.save(userId, userContextDto); // save will reset the expiry time
    }
}
