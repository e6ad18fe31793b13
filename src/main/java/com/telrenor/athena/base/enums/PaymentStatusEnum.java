package com.telrenor.athena.base.enums;

/**
 * Codes rise with payment progress.
 */
public enum PaymentStatusEnum {
  NOT_INITIATED(0), INITIATED(1), COMPLETED(50);

  private final int code;

  PaymentStatusEnum(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * Null for a null or unknown code.
   */
  public static PaymentStatusEnum findById(Integer code) {
    for (PaymentStatusEnum status : values()) {
      if (code != null && status.code == code) {
        return status;
      }
    }
    return null;
  }
}
