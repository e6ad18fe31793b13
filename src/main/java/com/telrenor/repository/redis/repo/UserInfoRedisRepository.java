/*
 * Keeps a single UserInfoDto per user holding coordinate, internal flag, name, phone number,
 * supply version and supply language. Every getter reads the whole dto through getInfo. Every
 * setter reads it, changes one field and writes it back through setInfo, which applies the
 * 604800-second TTL again, and then returns that field from the dto it just wrote.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.repository.redis.repo.dto.CoordinateDto;
import com.telrenor.repository.redis.repo.dto.UserInfoDto;

import org.springframework.stereotype.Repository;

@Repository
public class UserInfoRedisRepository extends DiskBackedRedisRepository<UserInfoDto> {

    private static final int EXPIRY_TIME_IN_SECS = 604800; // 7 Days

    private String getUserInfoKey(Integer userId) {
        return prefix + "userInfo:" + userId;
    }

    private UserInfoDto getInfo(Integer userId) {
        String key = getUserInfoKey(userId);
        UserInfoDto info = getForKey(key);

        // A missing entry yields an empty dto that is not stored, so getters return null fields
        // and the first setter stores a dto holding only that one field.
        if (info == null) {
            info = new UserInfoDto();
        }

        return info;
    }

    /**
     * Returns the dto it saved, which the public setters use to read back the field they just set.
     */
    private UserInfoDto setInfo(Integer userId, UserInfoDto dto) {
        String key = getUserInfoKey(userId);
        saveWithTtl(key, dto, EXPIRY_TIME_IN_SECS);
        return dto;
    }

    public CoordinateDto getCoordinate(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getCoordinateDto();
    }

    /**
     * Reading first keeps the other fields; saving a new dto that held only the coordinate would
     * drop them.
     */
    public CoordinateDto setCoordinate(Integer userId, CoordinateDto coordinateDto) {
        UserInfoDto info = getInfo(userId);
        info.setCoordinateDto(coordinateDto);
        return setInfo(userId, info).getCoordinateDto();
    }

    /**
     * The Boolean is null when the flag was never set, so unboxing the result can throw
     * NullPointerException.
     */
    public Boolean getIsInternal(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getIsInternal();
    }

    public Boolean setIsInternal(Integer userId, Boolean isInternal) {
        UserInfoDto info = getInfo(userId);
        info.setIsInternal(isInternal);
        return setInfo(userId, info).getIsInternal();
    }

    public String getName(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getName();
    }

    public String setName(Integer userId, String name) {
        UserInfoDto info = getInfo(userId);
        info.setName(name);
        return setInfo(userId, info).getName();
    }

    public String getPhoneNumber(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getPhoneNumber();
    }

    public String setPhoneNumber(Integer userId, String phoneNumber) {
        UserInfoDto info = getInfo(userId);
        info.setPhoneNumber(phoneNumber);
        return setInfo(userId, info).getPhoneNumber();
    }

    public Integer setVersion(Integer userId, Integer version) {
        UserInfoDto info = getInfo(userId);
        info.setSupplyVersion(version);
        return setInfo(userId, info).getSupplyVersion();
    }

    public Integer getVersion(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getSupplyVersion();
    }

    public String setLanguage(Integer userId, String language) {
        UserInfoDto info = getInfo(userId);
        info.setSupplyLanguage(language);
        return setInfo(userId, info).getSupplyLanguage();
    }

    public String getLanguage(Integer userId) {
        UserInfoDto info = getInfo(userId);
        return info.getSupplyLanguage();
    }
}
