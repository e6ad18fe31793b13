// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.utility;

public final class GeoUtility {

  private GeoUtility() {
  }

  /**
   * True when both are present and within range: latitude -90..90, longitude -180..180. NaN fails.
   */
  public static boolean isLatLngValid(Double latitude, Double longitude) {
    return latitude != null && longitude != null
        && latitude >= -90 && latitude <= 90
        && longitude >= -180 && longitude <= 180;
  }
}
