/*
 * Holds a latitude and longitude as boxed doubles, so either one may be null.
 */
package com.telrenor.athena.base.common;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class LatLongGoogleDto {

  private Double lat;

  private Double lng;
}
