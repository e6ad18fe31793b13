/*
 * Maps a MongoDB document in packets_to_retry that holds a BasePubSubDto with its topic name,
 * retry count and progress status. The TTL index on updateTimestamp is 15 * 24 * 3600 = 1,296,000
 * seconds, and MongoDB removes only documents where that field holds a date.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.athena.queue.dto.BasePubSubDto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "packets_to_retry")
@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
public class RetryPacketDetail extends AbstractStringEntity {

    private static final long serialVersionUID = 306297662214431616L;

    @Field
    private Integer retryCount;

    @Field
    private BasePubSubDto msgDto;

    @Field
    private String topicName;

    @Indexed(name = "progress_status_index")
    @Field
    private String progressStatus;

    // Documents expire 15 days after their update timestamp
    @Indexed(name = "expire_after_seconds_index", expireAfterSeconds = 15 * 24 * 3600)
    @Field
    private Date updateTimestamp;

    public RetryPacketDetail(){
        // Runs the inherited onSave hook for every instance made through this constructor, before
        // any setter is called.
        onSave();
    }

}
