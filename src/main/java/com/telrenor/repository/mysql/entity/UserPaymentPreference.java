/*
 * JPA entity mapped to the user_payment_preference table, holding a price id, a type string and
 * three amounts for one payment preference. Envers auditing keeps a revision of each change, and
 * Lombok supplies accessors, a builder and the no-argument constructor JPA needs.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

@Entity
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Audited
@Table(name = "user_payment_preference")
@Getter
@Setter
public class UserPaymentPreference extends AbstractIntegerEntity {

  @Column(name = "accept_price_id")
  private Integer acceptPriceId;

  @Column(name = "type")
  private String type;

  /**
   * The amounts are Double wrappers, so a column never set stays null rather than becoming 0.
   */
  @Column(name = "total_amount")
  private Double totalAmount;

  @Column(name = "user_amount")
  private Double userAmount;

  @Column(name = "convenience_fee")
  private Double convenienceFee;

}
