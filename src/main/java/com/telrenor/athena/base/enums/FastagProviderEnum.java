package com.telrenor.athena.base.enums;

public enum FastagProviderEnum {
  BANK_A, BANK_B;

  /**
   * Null for a null or unknown name.
   */
  public static FastagProviderEnum getByName(String name) {
    for (FastagProviderEnum provider : values()) {
      if (provider.name().equals(name)) {
        return provider;
      }
    }
    return null;
  }
}
