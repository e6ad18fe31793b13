/*
 * Result of a Parivahan API call: either success or failure.
 */
package com.telrenor.common.supply.enums;

public enum ParivahanApiResponseStatus {
  SUCCESS,
  API_FAILURE
}
