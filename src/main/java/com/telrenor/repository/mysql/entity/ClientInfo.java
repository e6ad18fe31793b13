/*
 * JPA entity for the client_info table, storing a client identifier beside two password strings,
 * each in its own column, with the integer id inherited from AbstractIntegerEntity. It has no
 * @ToString, so Object's default toString applies.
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

@Entity
@Table(name = "client_info")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class ClientInfo extends AbstractIntegerEntity {

  @Column(name = "client_id")
  private String clientId;

  @Column(name = "transaction_password")
  private String transactionPassword;

  @Column(name = "user_registration_password")
  private String userRegistrationPassword;


}
