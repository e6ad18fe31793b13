/*
 * A map for a card, drawn from a list of path markers.
 */
package com.telrenor.common.dto.load.card;

import java.util.List;

import lombok.Data;

@Data
public class MapView {

  private List<PathMarker> views;
}
