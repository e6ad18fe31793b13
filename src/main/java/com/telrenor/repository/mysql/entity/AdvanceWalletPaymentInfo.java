/*
 * An Envers-audited JPA entity for the fuel_payment_info table. It holds a payment preference,
 * user, mobile, amount, vendor, numeric status, transaction id, demand id and try count, with
 * Lombok generating accessors and constructors. Before the first insert, init gives the row a
 * random UUID transaction id if none is set.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.hibernate.envers.Audited;
import org.springframework.util.StringUtils;

@Entity
@Audited
@Table(name = "fuel_payment_info")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class AdvanceWalletPaymentInfo extends AbstractIntegerEntity {

  @Column(name = "payment_preference_id")
  private Integer paymentPreferenceId;
  @Column(name = "user_id")
  private Integer userId;
  @Column(name = "mobile")
  private String mobile;
  @Column(name = "amount")
  private Double amount;
  @Column(name = "vendor")
  private String vendor;
  /**
   * The status is kept as a raw integer, with no converter on this field.
   */
  @Column(name = "status")
  private Integer status;
  @Column(name = "transaction_id")
  @NotNull
  private String transactionId;
  @Column(name = "demand_id")
  private Long demandId;
  @Column(name = "num_of_tries")
  private Integer numberOfTries;

  /**
   * This runs only before persist, not on update. Spring's isEmpty treats both null and "" as
   * empty, so either is replaced with a UUID, while a value such as " " is kept.
   */
  @PrePersist
  public void init() {
    if (StringUtils.isEmpty (transactionId)) {
	    this.transactionId = UUID.randomUUID ().toString ();
    }
  }
}
