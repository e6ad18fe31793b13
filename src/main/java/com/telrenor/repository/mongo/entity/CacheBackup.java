/*
 * Cache entry in the cache_backup collection; cacheRetrievable returns true when TTL does not
 * apply, and otherwise only while the entry's age is below ttlInSecs.
 */
package com.telrenor.repository.mongo.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Document(collection = "cache_backup")
public class CacheBackup implements Serializable {


    @Id
    private String id;

    private Serializable value;

    private int ttlInSecs;

    private long createdTime;

    private boolean isTtlApplicable;


    public boolean cacheRetrievable(){
        if(!this.isTtlApplicable)
            return true;
        return cacheLive();
    }

    private boolean cacheLive(){
        // Age is truncated to whole seconds and must be strictly below the TTL: with a TTL of 60,
        // 59,999 ms counts as 59 (live) and 60,500 ms as 60 (expired).
        long elapsedTimeInMs = System.currentTimeMillis() - this.createdTime;
        int elapsedTimeInSecs = (int) (elapsedTimeInMs / 1000);
        return ttlInSecs > elapsedTimeInSecs;
    }

}
