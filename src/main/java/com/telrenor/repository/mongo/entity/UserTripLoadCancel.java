/*
 * Maps one cancellation record in "user_trip_load_cancel", keyed by trip id so that each trip has
 * at most one. It holds the cancelling user, reason, language, charges, creation time and a
 * last-minute flag.
 */
package com.telrenor.repository.mongo.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Getter
@Setter
@ToString
@Document(collection = "user_trip_load_cancel")
public class UserTripLoadCancel {

  @Id @Field private String tripId;

  @Field private Integer userId;

  @Field private String cancelReason;

  @Field private String language;

  @Field private Float cancelCharges;

  @Field private Long creationDate;

  @Field private Boolean lastMinuteCancellation;

}
