/*
 * Holds one tenant's code, auth user name, integer system code and secret key as plain columns.
 * The class carries no @Audited, so Envers keeps no revision history of changes to these values.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "tenant")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class Tenant extends AbstractIntegerEntity {

  @Column(name = "code")
  private String code;

  @Column(name = "auth_user_name")
  private String authUserName;

  @Column(name = "system_code")
  private Integer systemCode;

  @Column(name = "secret_key")
  private String secretKey;

}
