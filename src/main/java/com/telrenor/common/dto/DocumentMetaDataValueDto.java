/*
 * One metadata value, kept as a string, attached to an entity identified by its id and entity type
 * id.
 */
package com.telrenor.common.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentMetaDataValueDto {

  private String entityId;
  private Integer entityTypeId;
  private Integer documentMetadataId;
  private String value;
}
