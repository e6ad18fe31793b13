/*
 * Keeps one TeamUserInfoDto per team user through DiskBackedRedisRepository's getForKey,
 * saveWithTtl and delete. Each single-field setter reads the whole dto through getInfo, changes
 * one field and writes the dto back through setInfo, which applies the default 86400-second TTL
 * again. Getters also go through getInfo, so they get a dto even when nothing is stored, and only
 * its fields can be null.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.repository.redis.repo.dto.TeamUserInfoDto;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class TeamUserInfoRedisRepository extends DiskBackedRedisRepository<TeamUserInfoDto> {

    /**
     * Default lifetime in seconds: 86400, one day; the three-argument setInfo takes its own value
     * instead.
     */
    private static final int ttl = 86400;

    private String getKey(Integer teamUserId) {
        return prefix + "teamUserInfo:" + teamUserId;
    }

    public TeamUserInfoDto getInfo(Integer teamUserId) {
        String key = getKey(teamUserId);
        TeamUserInfoDto info = getForKey(key);

        // A missing key yields an empty dto that is not stored, so getters then return null
        // fields.
        if (Objects.isNull(info)) {
            return new TeamUserInfoDto();
        }

        return info;
    }

    public TeamUserInfoDto setInfo(Integer teamUserId, TeamUserInfoDto infoDto) {
        String key = getKey(teamUserId);
        saveWithTtl(key, infoDto, ttl);
        return infoDto;
    }

    /**
     * Same write as the two-argument form but with a caller-chosen expiry; the field setters below
     * always use the default.
     */
    public TeamUserInfoDto setInfo(Integer teamUserId, TeamUserInfoDto infoDto, Integer expiryTimeInSecs) {
        String key = getKey(teamUserId);
        saveWithTtl(key, infoDto, expiryTimeInSecs);
        return infoDto;
    }

    public Integer getAdminId(Integer teamUserId) {
        return getInfo(teamUserId).getAdminId();
    }

    public String getName(Integer teamUserId) {
        return getInfo(teamUserId).getName();
    }

    public String getPhoneNumber(Integer teamUserId) {
        return getInfo(teamUserId).getPhoneNumber();
    }

    public String getLanguage(Integer teamUserId) {
        return getInfo(teamUserId).getTeamUserLanguage();
    }

    public Integer getAppVersion(Integer teamUserId) {
        return getInfo(teamUserId).getTeamUserAppVersion();
    }

    /**
     * Read then write: a missing entry starts as an empty dto, so the stored dto then holds only
     * this field, and its TTL starts again at 86400 seconds.
     */
    public void setAppVersion(Integer teamUserId, Integer appVersion) {
        TeamUserInfoDto infoDto = getInfo(teamUserId);
        infoDto.setTeamUserAppVersion(appVersion);
        setInfo(teamUserId, infoDto);
    }

    public void setName(Integer teamUserId, String name) {
        TeamUserInfoDto infoDto = getInfo(teamUserId);
        infoDto.setName(name);
        setInfo(teamUserId, infoDto);
    }

    public void setLanguage(Integer teamUserId, String language) {
        TeamUserInfoDto infoDto = getInfo(teamUserId);
        infoDto.setTeamUserLanguage(language);
        setInfo(teamUserId, infoDto);
    }

    public void setAdminId(Integer teamUserId, Integer adminId) {
        TeamUserInfoDto infoDto = getInfo(teamUserId);
        infoDto.setAdminId(adminId);
        setInfo(teamUserId, infoDto);
    }

    public void setPhoneNumber(Integer teamUserId, String phoneNumber) {
        TeamUserInfoDto infoDto = getInfo(teamUserId);
        infoDto.setPhoneNumber(phoneNumber);
        setInfo(teamUserId, infoDto);
    }

    public void deleteInfo(Integer teamUserId) {
        String key = getKey(teamUserId);
        delete(key);
    }
}
