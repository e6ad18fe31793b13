/*
 * Stores one benefit text and its ordering position in the supply_benefit collection, with
 * Lombok-generated accessors and constructors.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "supply_benefit")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SupplyBenefit {
    private Integer order;

    private String benefit;
}
