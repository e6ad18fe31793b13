/*
 * @Data gives accessors plus equals, hashCode and toString over all six fields; the builder or
 * either constructor can create it, and JSON reads ignore unknown properties.
 */
package com.telrenor.repository.redis.repo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoDto implements Serializable {

  private static final long serialVersionUID = -9155351959488570738L;

  private Boolean isInternal;
  private String name;
  private Integer supplyVersion;
  private String supplyLanguage;
  private String phoneNumber;
  /**
   * Java serialisation of this object also serialises coordinateDto, so that type must be
   * Serializable whenever the field is non-null.
   */
  private CoordinateDto coordinateDto;
}
