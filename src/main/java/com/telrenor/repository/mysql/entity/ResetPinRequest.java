/*
 * Maps reset_pin_request with an integer id from AbstractIntegerEntity; mode is written through
 * ResetSecurePinModeConverter and status by enum name.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.enums.ResetSecurePinMode;
import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.repository.mysql.converter.ResetSecurePinModeConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A user's request to reset the secure PIN by the given mode, with its verification status.
 */
@Entity
@Table(name = "reset_pin_request")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper = true)
public class ResetPinRequest extends AbstractIntegerEntity {

  @Column(name = "user_id")
  private Integer userId;

  @Column(name = "request_id")
  private String requestId;

  /**
   * The column holds whatever ResetSecurePinModeConverter makes of the mode, not JPA's default
   * enum mapping.
   */
  @Column(name = "mode")
  @Convert(converter = ResetSecurePinModeConverter.class)
  private ResetSecurePinMode mode;

  /**
   * Stored as the KYCStatus constant name, so renaming a constant leaves existing rows unreadable,
   * while reordering constants has no effect.
   */
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private KYCStatus status;
}
