/*
 * Unchecked exception whose message comes from a ResponseDtoCodeEnum; a null code throws
 * NullPointerException in the constructor.
 */
package com.telrenor.common.exceptions;

import com.telrenor.common.supply.enums.ResponseDtoCodeEnum;

import lombok.Getter;

@Getter
public class VyomSupplyException extends RuntimeException {

  private final ResponseDtoCodeEnum code;

  public VyomSupplyException(ResponseDtoCodeEnum code) {
    super(code.getMessage());
    this.code = code;
  }
}
