/*
 * Describes one stored document page: its file and thumbnail URLs, the owning entity by id and
 * type id, its page number and type, its KYC review status with an error code, and its size in
 * bytes.
 */
package com.telrenor.common.dto;

import com.telrenor.athena.base.common.KYCStatus;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentDto {

  private Integer id;
  private String url;
  private String thumbnailUrl;
  private Integer documentTypeId;
  private Integer documentPageNum;
  private String entityId;
  private Integer entityTypeId;
  private String fileTypeExtension;
  private KYCStatus kycStatus;
  private Integer errorCode;
  private Integer sizeInBytes;
}
