/*
 * Tracking outcome for a demand: unknown, successful or failed.
 */
package com.telrenor.common.dto.enums.tracking;

public enum DemandTrackingStatus {
  UNKNOWN,
  SUCCESSFUL,
  FAILED
}
