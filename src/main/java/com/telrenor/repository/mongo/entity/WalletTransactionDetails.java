/*
 * Holds the details of one supply-wallet transfer in "wallet_transaction_details", keyed by a
 * string transaction id. Each entry stores the user, the transfer type, OTP data and a separate
 * request payload field for each transfer kind (account transfer, fuel voucher, fastag recharge,
 * wallet-to-wallet). fromDto and toDto convert to and from WalletTransactionDetailsDto, and
 * newFastagInstance builds a fastag entry directly. Every construction path in this class goes
 * through the no-arg constructor, which calls the base class's onSave.
 */
package com.telrenor.repository.mongo.entity;

import com.rivigo.vyom.payment.client.dto.request.supplywallet.FastagRechargeRequest;
import com.rivigo.vyom.payment.client.dto.request.supplywallet.RedeemFuelCreditRequest;
import com.telrenor.athena.base.enums.SupplyWalletTransferType;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.WalletTransactionDetailsDto;
import com.telrenor.common.dto.request.AccountTransferRequestDto;
import com.telrenor.common.dto.request.WalletToWalletTransferRequestDto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@ToString(callSuper = true)
@Document(collection = "wallet_transaction_details")
@TypeName("wallet_transaction_details")
public class WalletTransactionDetails extends AbstractStringEntity {

  private Integer userId;

  private SupplyWalletTransferType transferType;

  /**
   * otpRequired and otpConfirmedTransactionId are set only through their setters; none of the
   * mapping methods below read or write them.
   */
  private Boolean otpRequired;

  private String otpConfirmedTransactionId;

  private AccountTransferRequestDto accountTransferDetails;

  private RedeemFuelCreditRequest fuelVoucherDetails;

  private FastagRechargeRequest fastagRechargeDetails;

  private WalletToWalletTransferRequestDto walletToWalletTransferDetails;

  // runs the base entity's save hook on creation
  public WalletTransactionDetails() {
    super.onSave();
  }

  /**
   * Copies id, user, transfer type and the four payloads. The OTP fields stay null and no
   * additional properties are copied in, so a fromDto/toDto round trip can drop data the DTO
   * carried.
   */
  public static WalletTransactionDetails fromDto(WalletTransactionDetailsDto dto) {
    WalletTransactionDetails entity = new WalletTransactionDetails();
    entity.setId(dto.getId());
    entity.setUserId(dto.getUserId());
    entity.setTransferType(dto.getTransferType());
    entity.setFuelVoucherDetails(dto.getFuelVoucherDetails());
    entity.setFastagRechargeDetails(dto.getFastagRechargeDetails());
    entity.setAccountTransferDetails(dto.getAccountTransferDetails());
    entity.setWalletToWalletTransferDetails(dto.getWalletToWalletTransferDetails());
    return entity;
  }

  /**
   * Builds the DTO from the same seven fields the builder takes. The base entity's additional
   * properties are then set on the built DTO.
   */
  public WalletTransactionDetailsDto toDto() {
    WalletTransactionDetailsDto dto =
        WalletTransactionDetailsDto.builder()
            .id(this.getId())
            .userId(this.getUserId())
            .transferType(this.getTransferType())
            .accountTransferDetails(this.getAccountTransferDetails())
            .fuelVoucherDetails(this.getFuelVoucherDetails())
            .fastagRechargeDetails(this.getFastagRechargeDetails())
            .walletToWalletTransferDetails(this.getWalletToWalletTransferDetails())
            .build();
    dto.setAdditionalProperties(getAdditionalProperties());
    return dto;
  }

  /**
   * Sets only the user, type FASTAG, the id and the fastag payload. The caller's transaction id
   * becomes the entity id, and the other three payload fields stay null.
   */
  public static WalletTransactionDetails newFastagInstance(
      int userId, String transactionId, FastagRechargeRequest fastagRechargeDetails) {
    WalletTransactionDetails entity = new WalletTransactionDetails();
    entity.setUserId(userId);
    entity.setTransferType(SupplyWalletTransferType.FASTAG);
    entity.setId(transactionId);
    entity.setFastagRechargeDetails(fastagRechargeDetails);
    return entity;
  }

}
