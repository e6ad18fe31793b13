/*
 * Stores one translated string per row, addressed by an entity id, a row id within that entity and
 * a language code. No uniqueness is declared over those three columns, so this mapping does not
 * block duplicates.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "translation")
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class Translation extends AbstractIntegerEntity {

  @Column(name = "entity_id")
  private String entityId;

  @Column(name = "entity_row_id")
  private Integer entityRowId;

  @Column(name = "language_code")
  private String languageCode;

  @Column(name = "value")
  private String value;

}
