/*
 * JPA entity whose primary key is the pair of error code and language code, declared through
 * ErrorStringsPK as an IdClass.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The text of an error code in one language.
 */
@Entity
@Table(name = "error_strings")
@IdClass(ErrorStrings.ErrorStringsPK.class)
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ErrorStrings extends AbstractCreateUpdateDeleteEntity {

  @Id
  @Column(name = "error_code")
  private String errorCode;

  @Id
  @Column(name = "language_code")
  private String languageCode;

  @Column(name = "value")
  private String value;

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class ErrorStringsPK implements Serializable {
    /**
     * Serializable, as JPA requires of key classes.
     */
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String languageCode;
  }
}
