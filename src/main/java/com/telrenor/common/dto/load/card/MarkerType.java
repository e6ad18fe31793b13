/*
 * Marker kinds for PathMarker; DESTINATION is the only one.
 */
package com.telrenor.common.dto.load.card;

public enum MarkerType {
  DESTINATION
}
