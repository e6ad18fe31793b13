/*
 * Holds one scheduled notification as a Serializable value: an id, a start and end time, text
 * content, a priority and a dismissable flag.
 */
package com.telrenor.repository.redis.repo.dto;

import java.io.Serializable;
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
public class ScheduledNotificationRedisDto implements Serializable {
    private Long id;
    /**
     * Both times are boxed Long values, and nothing here checks that start precedes end.
     */
    private Long startTime;
    private Long endTime;
    private String content;

    private Integer priority;
    private Boolean isDismissable;

}
