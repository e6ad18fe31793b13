// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.fastag;

import com.telrenor.athena.base.enums.RequestSourceEnum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FastagDetailDto {

  private Integer userId;
  private String fastagId;
  private String providerBank;
  private Boolean isRivigoId;
  private RequestSourceEnum source;
  /** Number of the user's active rows (trucks) under this fastag id. */
  private Integer count;

  public static FastagDetailDto instanceForFastagIdInfo(Integer userId, String fastagId,
      String providerBank, Boolean isRivigoId, RequestSourceEnum source, Integer count) {
    return new FastagDetailDto(userId, fastagId, providerBank, isRivigoId, source, count);
  }
}
