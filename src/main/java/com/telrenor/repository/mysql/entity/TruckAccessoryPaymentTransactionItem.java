/*
 * A payment line item of type PAYMENT that adds a total price and a unit price to the common item
 * data and copies both to and from TruckAccessoryTransactionItemDto.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class TruckAccessoryPaymentTransactionItem
    extends TruckAccessoryTransactionItem<TruckAccessoryPaymentTransactionItem> {

  /**
   * Stored independently of unitPrice; neither conversion derives one price from the other.
   */
  @Column(name = "total_price")
  private Double totalPrice;

  @Column(name = "unit_price")
  private Double unitPrice;

  /**
   * TruckAccessoryPaymentTransaction.convertFromDto uses this constructor to tie each new item to
   * its parent transaction.
   */
  public TruckAccessoryPaymentTransactionItem(TruckAccessoryPaymentTransaction transaction) {
    super(TruckAccessoryTransactionType.PAYMENT, transaction);
  }

  /**
   * No-argument form for JPA; it passes a null transaction.
   */
  public TruckAccessoryPaymentTransactionItem() {
    this(null);
  }

  @Override
  public TruckAccessoryTransactionItemDto convertToDto() {
    TruckAccessoryTransactionItemDto dto = toDto();
    dto.setTotalPrice(totalPrice);
    dto.setUnitPrice(unitPrice);
    return dto;
  }

  @Override
  public TruckAccessoryPaymentTransactionItem convertFromDto(TruckAccessoryTransactionItemDto dto) {
    fromDto(dto);
    this.totalPrice = dto.getTotalPrice();
    this.unitPrice = dto.getUnitPrice();
    return this;
  }

  public Double getTotalPrice() {
    return totalPrice;
  }

  public Double getUnitPrice() {
    return unitPrice;
  }

  public void setTotalPrice(final Double totalPrice) {
    this.totalPrice = totalPrice;
  }

  public void setUnitPrice(final Double unitPrice) {
    this.unitPrice = unitPrice;
  }
}
