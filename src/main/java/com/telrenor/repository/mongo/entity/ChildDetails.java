/*
 * Records one child's gender id, age and creation date; Lombok generates the builder, constructors
 * and accessors.
 */
package com.telrenor.repository.mongo.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ChildDetails {
	private Integer genderId;
	private Integer age;
	private Date createdAt;
}
