/*
 * Whether a document type has one page or several.
 */
package com.telrenor.common.dto.enums;

public enum DocumentPageLevelEnum {
  SINGLE_PAGE,
  MULTI_PAGE
}
