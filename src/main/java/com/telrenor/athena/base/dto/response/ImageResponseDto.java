/*
 * Serializable pair of a full image URL and its thumbnail URL.
 */
package com.telrenor.athena.base.dto.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageResponseDto implements Serializable {

  private String imageUrl;

  private String thumbnailUrl;
}
