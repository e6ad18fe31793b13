/*
 * Serializable list of Google place ids, wrapped so the whole list is stored as a single cached
 * value.
 */
package com.telrenor.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FrequentSearchRedisDto implements Serializable {

  private List<String> googlePlaceIds;
}
