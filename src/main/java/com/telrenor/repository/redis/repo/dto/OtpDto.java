/*
 * Bundles a phone number, an SmsTemplateEnum, a parameter map, an otp string and a retry count
 * into one Serializable value with Lombok accessors.
 */
package com.telrenor.repository.redis.repo.dto;

import com.rivigo.fleet.common.enums.SmsTemplateEnum;

import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class OtpDto implements Serializable {
  private String phoneNumber;
  private SmsTemplateEnum smsTemplateEnum;
  private Map<String, Object> otpParams;
  private String otp;
  /**
   * Boxed, so it is null rather than 0 after the no-argument constructor.
   */
  private Integer retriesCount;
}
