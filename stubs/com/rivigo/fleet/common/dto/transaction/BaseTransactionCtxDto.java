// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.transaction;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BaseTransactionCtxDto implements Serializable {

  private Integer userId;
}
