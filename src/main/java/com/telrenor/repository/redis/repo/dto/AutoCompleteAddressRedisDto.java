/*
 * Pairs a placeId with a description string as one Serializable value, with Lombok accessors and
 * both constructors.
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
public class AutoCompleteAddressRedisDto implements Serializable {

    private String placeId;
    private String description;

}
