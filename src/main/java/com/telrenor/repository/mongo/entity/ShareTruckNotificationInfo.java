/*
 * Maps a MongoDB document in share_truck_details_notification that links a notification index to
 * the list of demand ids it covers, stored under the field names notification_index and
 * demand_ids.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractMapEntity;

import java.beans.ConstructorProperties;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Getter
@Setter
@ToString
@Document(collection = "share_truck_details_notification")
public class ShareTruckNotificationInfo extends AbstractMapEntity {

    @Id
    @Field("notification_index")
    private Integer notifIndex;
    @Field("demand_ids")
    @NotNull
    private List<Long> demandIdList;

    public ShareTruckNotificationInfo(){

    }

    @ConstructorProperties({"notifIndex", "demandIdList"})
    public ShareTruckNotificationInfo(final Integer notifIndex, List<Long> demandIdList) {
        this.notifIndex = notifIndex;
        this.demandIdList = demandIdList;
    }
}
