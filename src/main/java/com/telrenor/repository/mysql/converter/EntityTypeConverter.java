package com.telrenor.repository.mysql.converter;

import com.telrenor.athena.base.enums.EntityType;

import java.util.Objects;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores the entity type's id; null maps to null both ways, and an unknown id reads as null.
 */
@Converter
public class EntityTypeConverter implements AttributeConverter<EntityType, Integer> {

  @Override
  public Integer convertToDatabaseColumn(EntityType attribute) {
    return attribute == null ? null : attribute.getId();
  }

  @Override
  public EntityType convertToEntityAttribute(Integer id) {
    if (id == null) {
      return null;
    }
    for (EntityType type : EntityType.values()) {
      if (Objects.equals(type.getId(), id)) {
        return type;
      }
    }
    return null;
  }
}
