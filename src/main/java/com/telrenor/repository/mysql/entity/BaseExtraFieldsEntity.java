package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;
import com.telrenor.common.dto.enums.ExtraFieldType;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

/**
 * One key/value row of an AbstractEntityWithExtraFields: the key is the field type's constant
 * name, the value is kept as the string the field type makes of it.
 */
@Audited
@MappedSuperclass
@Getter
@Setter
@NoArgsConstructor
public abstract class BaseExtraFieldsEntity<F extends ExtraFieldType> extends AbstractLongEntity {

  @Column(name = "field_type")
  @Enumerated(EnumType.STRING)
  private F fieldType;

  @Column(name = "field_value")
  private String fieldValue;

  protected BaseExtraFieldsEntity(F fieldType, Object fieldValue) {
    this.fieldType = fieldType;
    this.fieldValue = fieldType.getStringFromValue(fieldValue);
  }
}
