/*
 * Pairs a numeric FASTag id with its provider bank and one Boolean flag; any of these fields may
 * be null.
 */
package com.telrenor.common.dto;

import com.telrenor.athena.base.enums.FastagProviderEnum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FastagIdProviderInfo {

  private Long fastagId;
  private FastagProviderEnum providerBank;
  private Boolean isRivigoId;
}
