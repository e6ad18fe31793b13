/*
 * Specialises the accessory transaction for registrations, fixing its type to REGISTRATION and
 * holding TruckAccessoryRegistrationTransactionItem lines that carry truck numbers. The
 * conversions wrap the superclass's toDto and fromDto and convert each item. fetchAllTruckNumbers
 * gathers every item's trucks into one list.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;

import org.springframework.util.CollectionUtils;

@Entity
public class TruckAccessoryRegistrationTransaction
    extends TruckAccessoryTransaction<TruckAccessoryRegistrationTransactionItem> {

  public TruckAccessoryRegistrationTransaction() {
    super(TruckAccessoryTransactionType.REGISTRATION);
  }

  @Override
  public TruckAccessoryTransactionDto convertToDto() {
    TruckAccessoryTransactionDto dto = toDto();
    dto.setItems(
        items
            .stream()
            .map(TruckAccessoryRegistrationTransactionItem::convertToDto)
            .collect(Collectors.toList()));
    // As in the payment transaction, summary fields come from the first item only. If one item has
    // trucks A and B and a later one has C, the DTO's truckNumbers shows only A and B.
    if (!CollectionUtils.isEmpty(dto.getItems())) {
      dto.setTotalPrice(dto.getItems().get(0).getTotalPrice());
      dto.setUnitPrice(dto.getItems().get(0).getUnitPrice());
      dto.setNumDevices(dto.getItems().get(0).getNumDevices());
      dto.setTruckAccessoryType(dto.getItems().get(0).getTruckAccessoryType());
      dto.setTruckNumbers(dto.getItems().get(0).getTruckNumbers());
      dto.setVendorName(dto.getItems().get(0).getVendorName());
      dto.setVendorId(dto.getItems().get(0).getVendorId());
    }
    return dto;
  }

  /**
   * Items from the DTO are appended to the current list, each created with this as its parent. A
   * null item list throws NullPointerException.
   */
  @Override
  public TruckAccessoryTransaction convertFromDto(TruckAccessoryTransactionDto dto) {
    fromDto(dto);
    for (TruckAccessoryTransactionItemDto itemDto : dto.getItems()) {
      this.items.add(
          new TruckAccessoryRegistrationTransactionItem(this).convertFromDto(itemDto));
    }
    return this;
  }

  /**
   * Flattens the lists in item order and keeps duplicates, so items [A, B] and [B] give [A, B, B].
   * An item whose list is null makes Collection::stream throw NullPointerException.
   */
  public List<String> fetchAllTruckNumbers() {
    return getItems()
        .stream()
        .map(TruckAccessoryRegistrationTransactionItem::getTruckNumbers)
        .flatMap(Collection::stream)
        .collect(Collectors.toList());
  }
}
