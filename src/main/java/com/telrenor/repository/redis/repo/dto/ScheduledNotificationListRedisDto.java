/*
 * Wraps a list of ScheduledNotificationRedisDto entries in one Serializable object, so the whole
 * list can be stored and read back as a single value.
 */
package com.telrenor.repository.redis.repo.dto;

import java.io.Serializable;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ScheduledNotificationListRedisDto implements Serializable {

    /**
     * Null after the no-argument constructor until a list is set.
     */
    private List<ScheduledNotificationRedisDto> scheduledNotificationRedisDtoList;

}
