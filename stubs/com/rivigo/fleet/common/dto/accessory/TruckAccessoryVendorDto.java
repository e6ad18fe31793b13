// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.accessory;

import com.telrenor.common.dto.enums.TruckAccessoryType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TruckAccessoryVendorDto extends AbstractDtoWithExtraFieldsData {

  private Long id;
  private String name;
  private TruckAccessoryType truckAccessoryType;
}
