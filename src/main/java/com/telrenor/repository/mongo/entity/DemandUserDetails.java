/*
 * Plain holder for a user's id, name, phone number, rating and userAssuredInfo value, with Lombok
 * builder, constructors, getters and setters.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DemandUserDetails {
    private Integer userId;
    private String name;
    private String phoneNumber;
    private String userRating;
    private Integer userAssuredInfo;
}
