/*
 * Maps one key/value row of truck_accessory_transaction_extra_fields, tied to its owning
 * transaction through the non-null transaction_id column; the resolved key and the value are
 * handed to the base class.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.common.dto.enums.TruckAccessoryTransactionExtraField;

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
@Table(name = "truck_accessory_transaction_extra_fields")
@Audited
@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class TruckAccessoryTransactionExtraFields extends
    BaseExtraFieldsEntity<TruckAccessoryTransactionExtraField> {

  @JoinColumn(name = "transaction_id", nullable = false)
  @ManyToOne
  private TruckAccessoryTransaction entity;

  public TruckAccessoryTransactionExtraFields(String fieldType, Object fieldValue,
      TruckAccessoryTransaction entity) {
    // valueOf needs the exact constant name, so an unknown name throws IllegalArgumentException
    // and a null one throws NullPointerException before the row exists.
    super(TruckAccessoryTransactionExtraField.valueOf(fieldType), fieldValue);
    this.entity = entity;
  }
}
