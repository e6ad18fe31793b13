// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.vyom.incentive.client.helpers;

public enum CouponDemandIdAllocationStatus {
  ALLOCATED, NOT_ALLOCATED
}
