// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.accessory;

import com.telrenor.common.dto.enums.TruckAccessoryType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TruckAccessoryTransactionItemDto {

  private Integer numDevices;
  private TruckAccessoryType truckAccessoryType;
  private Long vendorId;
  private String vendorName;
  private Double totalPrice;
  private Double unitPrice;
  private List<String> truckNumbers;
}
