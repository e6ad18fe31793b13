// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.enums;

public enum IssueType {
  OTHER
}
