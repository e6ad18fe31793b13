/*
 * Serializable latitude and longitude pair; its .dto package keeps it out of
 * ApplicationContextTest's repository bean check.
 */
package com.telrenor.repository.redis.repo.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CoordinateDto implements Serializable {

  private Double latitude;
  private Double longitude;
}
