/*
 * A registration line item of type REGISTRATION that adds a list of truck numbers to the common
 * item data and copies it to and from TruckAccessoryTransactionItemDto.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;

import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;

@Entity
public class TruckAccessoryRegistrationTransactionItem
    extends TruckAccessoryTransactionItem<TruckAccessoryRegistrationTransactionItem> {

  /**
   * Truck numbers live in their own table, one row per number keyed by transaction_item_id. They
   * are loaded together with the item rather than lazily.
   */
  @ElementCollection(fetch = FetchType.EAGER)
  @CollectionTable(
      name = "truck_accessory_transaction_item_trucks",
      joinColumns = @JoinColumn(name = "transaction_item_id"))
  @Column(name = "truck_number")
  private List<String> truckNumbers;

  public TruckAccessoryRegistrationTransactionItem(
      TruckAccessoryRegistrationTransaction transaction) {
    super(TruckAccessoryTransactionType.REGISTRATION, transaction);
  }

  /**
   * No-argument form for JPA, leaving the transaction null.
   */
  public TruckAccessoryRegistrationTransactionItem() {
    this(null);
  }

  @Override
  public TruckAccessoryTransactionItemDto convertToDto() {
    TruckAccessoryTransactionItemDto dto = toDto();
    dto.setTruckNumbers(truckNumbers);
    return dto;
  }

  @Override
  public TruckAccessoryRegistrationTransactionItem convertFromDto(
      TruckAccessoryTransactionItemDto dto) {
    fromDto(dto);
    // A null list from the DTO is stored as is, and it later makes fetchAllTruckNumbers on the
    // parent transaction throw.
    this.truckNumbers = dto.getTruckNumbers();
    return this;
  }

  public List<String> getTruckNumbers() {
    return truckNumbers;
  }

  public void setTruckNumbers(final List<String> truckNumbers) {
    this.truckNumbers = truckNumbers;
  }
}
