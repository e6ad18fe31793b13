/*
 * Wraps a single PAN number string; nothing here checks its format.
 */
package com.telrenor.common.dto;

import lombok.Data;

@Data
public class PanCardDetailsDto {

  private String panNumber;
}
