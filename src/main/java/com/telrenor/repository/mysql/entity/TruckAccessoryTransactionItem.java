/*
 * Abstract base for the line items of a truck accessory transaction, with all subclasses stored in
 * one shared table. The self-bounded type parameter lets each subclass convert to and from
 * TruckAccessoryTransactionItemDto as its own type. toDto and fromDto move only the vendor, the
 * accessory type and the device count.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;
import com.telrenor.common.convertor.EntityDtoConverter;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
import com.telrenor.common.dto.enums.TruckAccessoryType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

/**
 * Items compare by identity, so equal-valued items both stay in the parent's HashSet and an item
 * changed while in it is still found.
 */
@Entity
@Table(name = "truck_accessory_transaction_item")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@Audited
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public abstract class TruckAccessoryTransactionItem<ItemType extends TruckAccessoryTransactionItem<ItemType>> extends
    AbstractLongEntity implements EntityDtoConverter<ItemType, TruckAccessoryTransactionItemDto> {

  @Column(name = "num_devices")
  private Integer numDevices;

  @Column(name = "truck_accessory_transaction_item_type")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryTransactionType transactionType;

  @Column(name = "vendor_id", nullable = false)
  private Long vendorId;

  @Column(name = "truck_accessory_type", nullable = false)
  @Enumerated(EnumType.STRING)
  private TruckAccessoryType truckAccessoryType;

  /**
   * This is the owning side of the parent's items relation, so it is what writes transaction_id.
   * It must be set before flush because the column is not nullable.
   */
  @JoinColumn(name = "transaction_id", nullable = false)
  @ManyToOne(targetEntity = TruckAccessoryTransaction.class)
  private TruckAccessoryTransaction transaction;

  /**
   * Points the item at its parent but does not add it to the parent's items set. Callers must keep
   * both sides in step, or the parent's fetch methods miss the item.
   */
  public TruckAccessoryTransactionItem(
      TruckAccessoryTransactionType transactionType, TruckAccessoryTransaction transaction) {
    this.transactionType = transactionType;
    this.transaction = transaction;
  }

  protected TruckAccessoryTransactionItemDto toDto() {
    return TruckAccessoryTransactionItemDto.builder()
        .vendorId(vendorId)
        .truckAccessoryType(truckAccessoryType)
        .numDevices(numDevices)
        .build();
  }

  /**
   * Leaves transactionType and transaction untouched, so those must be set separately.
   */
  protected TruckAccessoryTransactionItem fromDto(TruckAccessoryTransactionItemDto dto) {
    vendorId = dto.getVendorId();
    truckAccessoryType = dto.getTruckAccessoryType();
    numDevices = dto.getNumDevices();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    return this == o;
  }

  /**
   * Because of identity hashing, two instances loaded for the same row in different sessions are
   * neither equal nor share a hash.
   */
  @Override
  public int hashCode() {
    return System.identityHashCode(this);
  }
}
