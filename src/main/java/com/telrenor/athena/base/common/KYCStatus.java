package com.telrenor.athena.base.common;

public enum KYCStatus {
  NOT_INITIATED(0), PENDING(1), COMPLETED(2), ERRORS(3);

  private final int id;

  KYCStatus(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  /**
   * Null for a null or unknown id.
   */
  public static KYCStatus findById(Integer id) {
    for (KYCStatus status : values()) {
      if (id != null && status.id == id) {
        return status;
      }
    }
    return null;
  }

  /**
   * A missing status counts as NOT_INITIATED.
   */
  public static KYCStatus getKycStatus(KYCStatus status) {
    return status == null ? NOT_INITIATED : status;
  }
}
