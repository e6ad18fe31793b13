/*
 * A plain JPA entity for rows of android_language_map. Each row pairs a language code with a
 * language id and a creation time. Lombok supplies the accessors, both constructors and toString.
 */
package com.telrenor.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "android_language_map")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
public class AndroidLanguageMap {

  /**
   * With IDENTITY, the database assigns the id on insert, so it stays null until the row is
   * persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "language_code")
  private String languageCode;

  @Column(name = "language_id")
  private Integer languageId;

  /**
   * The creation time is a plain Long that this entity never fills in; whoever creates the row
   * must set it.
   */
  @Column(name = "created_date")
  private Long createdDate;
}
