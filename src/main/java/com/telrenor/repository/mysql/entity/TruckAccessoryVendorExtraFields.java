/*
 * Maps one key/value row of truck_accessory_vendor_extra_fields, tied to its vendor through the
 * non-null vendor_id column; the resolved key and the value are handed to the base class.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.common.dto.enums.TruckAccessoryVendorExtraField;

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
@Table(name = "truck_accessory_vendor_extra_fields")
@Audited
@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class TruckAccessoryVendorExtraFields extends
    BaseExtraFieldsEntity<TruckAccessoryVendorExtraField> {

  @JoinColumn(name = "vendor_id", nullable = false)
  @ManyToOne
  private TruckAccessoryVendor entity;

  public TruckAccessoryVendorExtraFields(String fieldType, Object fieldValue,
      TruckAccessoryVendor entity) {
    // An unknown constant name throws IllegalArgumentException, and a null one throws
    // NullPointerException.
    super(TruckAccessoryVendorExtraField.valueOf(fieldType), fieldValue);
    this.entity = entity;
  }
}
