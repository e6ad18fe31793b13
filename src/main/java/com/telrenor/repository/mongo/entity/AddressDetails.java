/*
 * Holds a start and end place address as text; Lombok generates the builder, constructors and
 * accessors.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AddressDetails {
    private String startPlaceAddress;
    private String endPlaceAddress;

}
