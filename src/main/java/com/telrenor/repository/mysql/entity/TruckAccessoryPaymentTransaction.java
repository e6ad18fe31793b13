/*
 * Specialises the accessory transaction for payments, fixing its type to PAYMENT and adding a
 * payment mode and payment link on top of the superclass's shared data and items. convertToDto and
 * convertFromDto wrap the superclass's toDto and fromDto, add the payment columns, and convert
 * each TruckAccessoryPaymentTransactionItem in turn.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.common.dto.enums.TruckAccessoryPaymentMode;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;

import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.springframework.util.CollectionUtils;

@Entity
public class TruckAccessoryPaymentTransaction
    extends TruckAccessoryTransaction<TruckAccessoryPaymentTransactionItem> {

  @Column(name = "payment_mode")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryPaymentMode paymentMode;

  @Column(name = "payment_link")
  private String paymentLink;

  public TruckAccessoryPaymentTransaction() {
    super(TruckAccessoryTransactionType.PAYMENT);
  }

  @Override
  public TruckAccessoryTransactionDto convertToDto() {
    TruckAccessoryTransactionDto dto = toDto();
    dto.setPaymentMode(paymentMode);
    dto.setPaymentLink(paymentLink);
    dto.setItems(
        items
            .stream()
            .map(TruckAccessoryPaymentTransactionItem::convertToDto)
            .collect(Collectors.toList()));
    // The DTO's header fields are copied from the first item only. With items priced 100.0 and
    // 50.0, the DTO's totalPrice is 100.0, not 150.0. With no items, these fields stay as toDto
    // left them.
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
   * Appends one new item per DTO item to whatever the items list already holds, each built with
   * this as its transaction. A null item list in the DTO throws NullPointerException.
   */
  @Override
  public TruckAccessoryTransaction convertFromDto(TruckAccessoryTransactionDto dto) {
    fromDto(dto);
    this.paymentMode = dto.getPaymentMode();
    this.paymentLink = dto.getPaymentLink();
    for (TruckAccessoryTransactionItemDto itemDto : dto.getItems()) {
      this.items.add(new TruckAccessoryPaymentTransactionItem(this).convertFromDto(itemDto));
    }
    return this;
  }

  /**
   * Sums the items' total prices, whereas convertToDto reports only the first item's. An empty
   * list gives 0.0, and a null totalPrice throws NullPointerException on unboxing.
   */
  public Double fetchTotalPrice() {
    return getItems().stream().mapToDouble(TruckAccessoryPaymentTransactionItem::getTotalPrice).sum();
  }

  public TruckAccessoryPaymentMode getPaymentMode() {
    return paymentMode;
  }

  public String getPaymentLink() {
    return paymentLink;
  }

  public void setPaymentMode(final TruckAccessoryPaymentMode paymentMode) {
    this.paymentMode = paymentMode;
  }

  public void setPaymentLink(final String paymentLink) {
    this.paymentLink = paymentLink;
  }
}
