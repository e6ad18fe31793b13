// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.enums.teams;

public enum TeamUserType {
  ADMIN, MEMBER
}
