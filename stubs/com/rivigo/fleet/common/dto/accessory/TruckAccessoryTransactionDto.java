// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.accessory;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.enums.TruckAccessoryPaymentMode;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionStatus;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
import com.telrenor.common.dto.enums.TruckAccessoryType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * numDevices, truckAccessoryType, vendorId, vendorName, prices and truckNumbers summarise a
 * transaction of a single item; items holds every item.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TruckAccessoryTransactionDto extends AbstractDtoWithExtraFieldsData {

  private Long transactionId;
  private TruckAccessoryTransactionStatus status;
  private Integer supplierUserId;
  private TruckAccessoryTransactionType transactionType;
  private RequestSourceEnum creationSource;
  private String voucherCode;
  private Long transactionDate;
  private Long createdDate;
  private String consentFormUrl;
  private TruckAccessoryPaymentMode paymentMode;
  private String paymentLink;
  private List<TruckAccessoryTransactionItemDto> items;
  private Integer numDevices;
  private TruckAccessoryType truckAccessoryType;
  private Long vendorId;
  private String vendorName;
  private Double totalPrice;
  private Double unitPrice;
  private List<String> truckNumbers;
}
