/*
 * Stores one extra field of a truck accessory as an audited row of truck_accessory_extra_fields,
 * linked many-to-one to its owning TruckAccessory.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.common.dto.enums.TruckAccessoryExtraField;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "truck_accessory_extra_fields")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class TruckAccessoryExtraFields extends BaseExtraFieldsEntity<TruckAccessoryExtraField> {

  /**
   * The type string must exactly match a TruckAccessoryExtraField constant name. Otherwise
   * Enum.valueOf throws IllegalArgumentException, and it throws NullPointerException on null.
   */
  public TruckAccessoryExtraFields(String fieldType, Object fieldValue, TruckAccessory entity) {
    super(TruckAccessoryExtraField.valueOf(fieldType), fieldValue);
    this.entity = entity;
  }

  @JoinColumn(name = "truck_accessory_id", nullable = false)
  @ManyToOne private TruckAccessory entity;
}
