/*
 * Display properties of a document type: title and subtitle, whether it spans one page or several,
 * and whether it is an image.
 */
package com.telrenor.common.dto;

import com.telrenor.common.dto.enums.DocumentPageLevelEnum;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentPropertiesDto {

  private Integer id;
  private Integer documentTypeId;
  private String title;
  private String subtitle;
  private DocumentPageLevelEnum pageLevel;
  private Boolean isImage;
}
