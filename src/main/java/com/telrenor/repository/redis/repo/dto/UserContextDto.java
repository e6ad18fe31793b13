/*
 * Extends SubResponseDTO with a cool-off end time, an invalid PIN counter and a
 * FraudDetectedUserAction, each initialised so a new instance starts with non-null values.
 */
package com.telrenor.repository.redis.repo.dto;

import com.rivigo.fleet.common.enums.FraudDetectedUserAction;
import com.telrenor.athena.base.dto.SubResponseDTO;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserContextDto extends SubResponseDTO {

  private static final long serialVersionUID = -2729870330963565988L;

  private Long coolOffTimerEndTime = 0L;

  private Integer invalidPinCounter = 0;

  /**
   * Starts at NONE rather than null.
   */
  private FraudDetectedUserAction userAction = FraudDetectedUserAction.NONE;
}
