/*
 * Base class for entities that carry a set of key/value child rows. Each child's field type
 * supplies its key string and converts between the stored string and a typed value. Subclasses
 * build new children through constructExtraField. assignExtraFieldsFromMap updates children whose
 * key matches, builds new ones for other keys and replaces the set's contents, so children absent
 * from the map are removed by orphan removal. Reads rebuild a key-to-value map from the set on
 * every call, and withExtraFieldsAdded copies that map into a DTO.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.AbstractDtoWithExtraFieldsData;
import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@MappedSuperclass
public abstract class AbstractEntityWithExtraFields<T extends BaseExtraFieldsEntity> extends AbstractLongEntity {

  private static final Logger log = LoggerFactory.getLogger (AbstractEntityWithExtraFields.class);

  /**
   * The child side owns the link through its entity field. Persist and merge cascade, and a field
   * dropped from the set is deleted.
   */
  @OneToMany(mappedBy = "entity", cascade = {CascadeType.PERSIST, CascadeType.MERGE}, orphanRemoval = true)
  private Set<T> extraFields = new HashSet<> ();

  /**
   * Subclasses return a new child for the key and value. When called from
   * assignExtraFieldsFromMap, a child whose field value ends up null is dropped.
   */
  protected abstract T constructExtraField(String key, Object value);

  /**
   * A null bean is returned as is. Otherwise the bean receives a freshly built key-to-value map.
   */
  protected <R extends AbstractDtoWithExtraFieldsData> R withExtraFieldsAdded(R bean) {
    if (bean != null) {
      bean.setExtraFieldsData (fetchExtraFieldsData ());
    }
    return bean;
  }

  public Set<T> getExtraFields() {
    return extraFields;
  }

  public void setExtraFields(Set<T> extraFields) {
    this.extraFields = extraFields;
  }

  /**
   * A null or empty map changes nothing, so this method cannot clear the set. For example,
   * children a and b with input {a: 1, c: x} update a in place and build c; b then leaves the set
   * and is deleted as an orphan.
   */
  public void assignExtraFieldsFromMap(Map<String, Object> extraFieldsData) {
    if (!CollectionUtils.isEmpty (extraFieldsData)) {
      Set<T> assigned = extraFieldsData.entrySet ()
          .stream ()
          .map (entry -> setOrCreateExtraField (entry.getKey (), entry.getValue ()))
          .filter (extraField -> extraField.getFieldValue () != null)
          .collect (Collectors.toSet ());
      // The existing set is mutated instead of being assigned a new one, which keeps the
      // collection instance that Hibernate tracks for orphan removal.
      this.extraFields.clear ();
      this.extraFields.addAll (assigned);
    }
  }

  /**
   * This adds without checking for an existing child with the same key. Two children sharing a key
   * make later reads fail in fetchExtraFieldsData.
   */
  public T addExtraField(String key, Object value) {
    T extraField = constructExtraField (key, value);
    this.extraFields.add (extraField);
    return extraField;
  }

  public Object getExtraFieldValue(String fieldKey) {
    return fetchExtraFieldsData ().getOrDefault (fieldKey, null);
  }

  /**
   * The method's own type parameter hides the class's T. The result is null when the key is
   * missing or the value is not assignable; for example, a stored Integer requested as Long gives
   * null.
   */
  public <T> T getExtraFieldValue(String fieldKey, Class<T> kClass) {
    Object value = fetchExtraFieldsData ().getOrDefault (fieldKey, null);
    if (value != null && kClass.isAssignableFrom (value.getClass ())) {
      return kClass.cast (value);
    }
    return null;
  }

  private T setOrCreateExtraField(String key, Object value) {
    T ret = setExtraField (key, value);
    if (ret == null) {
      ret = constructExtraField (key, value);
    }
    return ret;
  }

  private T setExtraField(String key, Object value) {
    List<T> matching = extraFields.stream ()
    		.filter (extraField -> extraField.getFieldType ().getFieldType ().equals (key))
    		.collect (Collectors.toList ());
    // Only a single match is updated. Zero or several children with the key return null, so the
    // caller builds a new child instead.
    if (!CollectionUtils.isEmpty (matching) && matching.size () == 1) {
      T extraFieldEntity = matching.get (0);
      String fieldValue = extraFieldEntity.getFieldType ().getStringFromValue (value);
      extraFieldEntity.setFieldValue (fieldValue);
      return extraFieldEntity;
    }
    return null;
  }

  /**
   * Collectors.toMap throws IllegalStateException on duplicate keys and NullPointerException on
   * null values. Every child therefore needs a unique key and a value that converts to non-null.
   */
  private Map<String, Object> fetchExtraFieldsData() {
    return extraFields.stream ()
        .collect (Collectors.toMap (extraField -> extraField.getFieldType ().getFieldType (),
            extraField -> extraField.getFieldType ().getValueFromString (extraField.getFieldValue ())));
  }

}
