// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.kyc;

import com.rivigo.fleet.common.enums.NsdlPanStatus;
import com.rivigo.fleet.common.enums.NsdlResponseErrorCode;
import com.telrenor.common.dto.PanCardDetailsDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NsdlPanDetailsResponseDto {

  private PanCardDetailsDto data;
  private NsdlResponseErrorCode errorCode;
  private NsdlPanStatus status;
}
