/*
 * Pairs an advance percentage with an integer advance amount; Lombok generates the constructors
 * and accessors.
 */
package com.telrenor.repository.mongo.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class AdvEnginePrice {
    private Double advancePercentage;
    private Integer advance;
}
