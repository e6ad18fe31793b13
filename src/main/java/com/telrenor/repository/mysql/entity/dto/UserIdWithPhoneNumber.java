package com.telrenor.repository.mysql.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user row as MysqlUtility maps it by position: id, phone number, app version, language code.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserIdWithPhoneNumber {
  private Integer id;
  private String phoneNumber;
  private Integer appVersion;
  private String languageCode;
}
