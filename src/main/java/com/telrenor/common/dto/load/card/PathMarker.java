/*
 * One titled map point with boxed coordinates and a MarkerType.
 */
package com.telrenor.common.dto.load.card;

import lombok.Data;

@Data
public class PathMarker {

  private String title;
  private Double latitude;
  private Double longitude;
  private MarkerType type;
}
