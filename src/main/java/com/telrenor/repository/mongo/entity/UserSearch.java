/*
 * Maps one record of the "user_search" collection. Each record holds a user's searched place
 * (place id, location text, language, loading point), a count and a BSON update timestamp, and is
 * identified by a string id. Lombok supplies the accessors and both the empty and the all-field
 * constructors.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.common.dto.enums.LoadingPointEnum;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import org.bson.BsonTimestamp;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Document(collection = "user_search")
public class UserSearch {

  @Id
  String id;

  @Field
  Integer userId;

  @Field
  String googlePlaceId;

  @Field
  String locationString;

  @Field
  String language;

  @Field
  Integer count;

  @Field
  BsonTimestamp updateTimestamp;

  @Field
  LoadingPointEnum loadingPoint;

  /**
   * Builds a record with only its id set and every other field null.
   */
  public UserSearch(String id) {
    this.id = id;
  }

}
