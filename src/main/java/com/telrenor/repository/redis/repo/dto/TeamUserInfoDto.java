/*
 * Serializable value with a Lombok builder holding a name, adminId, phone number, app version and
 * language; JSON reads skip unknown properties.
 */
package com.telrenor.repository.redis.repo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamUserInfoDto implements Serializable {

  /**
   * A fixed serialVersionUID keeps Java-serialised forms readable after recompiling, as long as
   * the fields stay compatible.
   */
  private static final long serialVersionUID = -1427360296139911122L;

  /**
   * These fields have no private modifier, so code in the same package can reach them directly as
   * well as through the getters.
   */
  String name;
  Integer adminId;
  String phoneNumber;
  Integer teamUserAppVersion;
  String teamUserLanguage;
}
