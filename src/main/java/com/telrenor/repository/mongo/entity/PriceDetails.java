/*
 * Holds the price breakdown for a demand and converts it to the DemandPrice entity from the MySQL
 * package.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.repository.mysql.entity.DemandPrice;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PriceDetails {
  private String priceReferenceNo;
  private Integer vyomRate;
  private Integer advance;
  private Integer balance;
  private Integer convenienceFee;
  private Double advancePercentage;
  private Integer advancePayable;
  private Integer totalAmount;
  private Integer bonus;

  /**
   * Copies each field one to one under DemandPrice's names, nulls included. advancePayable has no
   * counterpart in this mapping and is not carried over.
   */
  public DemandPrice toDemandPrice() {
    return DemandPrice.builder()
      .priceRefNum(priceReferenceNo)
      .vyomPrice(vyomRate)
      .advancePrice(advance)
      .balance(balance)
      .convFee(convenienceFee)
      .advancePer(advancePercentage)
      .totalPrice(totalAmount)
      .bonus(bonus)
      .build();
  }
}
