// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.accessory;

import java.util.Map;

import lombok.Data;

@Data
public abstract class AbstractDtoWithExtraFieldsData {

  private Map<String, Object> extraFieldsData;
}
