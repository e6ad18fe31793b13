// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.accessory;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.enums.TruckAccessoryState;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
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
public class TruckAccessoryDto extends AbstractDtoWithExtraFieldsData {

  private Integer truckId;
  private Integer supplierUserId;
  private RequestSourceEnum creationSource;
  private Long vendorId;
  private TruckAccessoryType type;
  private Long installDate;
  private Long transactionId;
  private TruckAccessoryTransactionType transactionType;
  private TruckAccessoryState state;
}
