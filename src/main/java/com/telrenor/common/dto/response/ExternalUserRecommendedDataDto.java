/*
 * Serializable holder of one metadata id, so it can be stored or sent as a value.
 */
package com.telrenor.common.dto.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExternalUserRecommendedDataDto implements Serializable {

  private Long metaId;
}
