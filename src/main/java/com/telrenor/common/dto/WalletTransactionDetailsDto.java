/*
 * Describes one supply-wallet transaction for a user. transferType names its kind, and there is
 * one request field for each kind: account transfer, fuel-credit redemption, FASTag recharge and
 * wallet-to-wallet transfer. A free-form map carries any further properties.
 */
package com.telrenor.common.dto;

import com.rivigo.vyom.payment.client.dto.request.supplywallet.FastagRechargeRequest;
import com.rivigo.vyom.payment.client.dto.request.supplywallet.RedeemFuelCreditRequest;
import com.telrenor.athena.base.enums.SupplyWalletTransferType;
import com.telrenor.common.dto.request.AccountTransferRequestDto;
import com.telrenor.common.dto.request.WalletToWalletTransferRequestDto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WalletTransactionDetailsDto {

  private String id;
  private Integer userId;
  /**
   * SupplyWalletTransferType's only constant is FASTAG, which corresponds to
   * fastagRechargeDetails.
   */
  private SupplyWalletTransferType transferType;
  private AccountTransferRequestDto accountTransferDetails;
  private RedeemFuelCreditRequest fuelVoucherDetails;
  private FastagRechargeRequest fastagRechargeDetails;
  private WalletToWalletTransferRequestDto walletToWalletTransferDetails;
  private Map<String, Object> additionalProperties;
}
