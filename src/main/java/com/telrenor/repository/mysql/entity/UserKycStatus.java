/*
 * JPA entity holding one user's KYC record, audited by Envers: four checks (PAN card, bank
 * account, TDS, address), each with a status, an error code and a pending flag, plus the captured
 * values. Error codes and the address document type go through converters, and statuses are stored
 * as enum names. The methods only read this state, folding the per-check statuses into an overall
 * status, a pending answer for the agent, or the status of one requested check.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;
import com.telrenor.common.dto.request.AddressDocumentType;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.common.supply.enums.KycType;
import com.telrenor.repository.mysql.converter.AddressDocumentTypeConverter;
import com.telrenor.repository.mysql.converter.KycErrorCodeConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

/**
 * A managed entity class holding a user's KYC status (PAN card, bank account,
 * TDS and address).  Changes are persisted in an audit table, as decided by
 * Audited.
 */
@AllArgsConstructor
@Audited
@Builder
@Entity
@Getter
@NoArgsConstructor
@Setter
@Table(name = "user_kyc_status")
@ToString
public class UserKycStatus extends AbstractCreateUpdateDeleteEntity {

  /**
   * No generator is declared, so the caller must set the id before persisting.
   */
  @Column(name = "id")
  @Id
  private Integer id;

  @Column(name = "pan_card_error_code")
  @Convert(converter = KycErrorCodeConverter.class)
  private KycErrorCode panErrorCode;

  /**
   * Built instances start at NOT_INITIATED; the same default applies to the other three status
   * fields.
   */
  @Column(name = "pan_card", columnDefinition = "enum('TEST')")
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private KYCStatus panStatus = KYCStatus.NOT_INITIATED;

  @Column(name = "pan_card_value")
  private String panNumber;

  /**
   * Builder default is FALSE, as for every pending flag here. The getAgentPending method unboxes
   * these flags.
   */
  @Column(name = "pan_pending")
  @Builder.Default
  private Boolean panPending = Boolean.FALSE;

  @Column(name = "pan_verification_state")
  @Builder.Default
  private Integer panVerificationState = 0;

  @Column(name = "account_details_error_code")
  @Convert(converter = KycErrorCodeConverter.class)
  private KycErrorCode bankAccountErrorCode;

  @Column(name = "account_details", columnDefinition = "enum('TEST')")
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private KYCStatus bankAccountStatus = KYCStatus.NOT_INITIATED;

  @Column(name = "account_pending")
  @Builder.Default
  private Boolean bankAccountPending = Boolean.FALSE;

  @Column(name = "tds", columnDefinition = "enum('TEST')")
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private KYCStatus tdsStatus = KYCStatus.NOT_INITIATED;

  @Column(name = "tds_error_code")
  @Convert(converter = KycErrorCodeConverter.class)
  private KycErrorCode tdsErrorCode;

  @Column(name = "tds_value")
  private Double tdsValue;

  @Column(name = "tds_pending")
  @Builder.Default
  private Boolean tdsPending = Boolean.FALSE;

  @Column(name = "address_error_code")
  @Convert(converter = KycErrorCodeConverter.class)
  private KycErrorCode addressErrorCode;

  @Column(name = "address", columnDefinition = "enum('TEST')")
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private KYCStatus addressStatus = KYCStatus.NOT_INITIATED;

  @Column(name = "address_value")
  private String addressDocumentId;

  @Column(name = "address_doc_type")
  @Convert(converter = AddressDocumentTypeConverter.class)
  private AddressDocumentType addressDocType;

  @Column(name = "address_pending")
  @Builder.Default
  private Boolean addressPending = Boolean.FALSE;

  /**
   * These three PAN fields keep the OCR, user-entered and CRM-verified numbers side by side with
   * panNumber.
   */
  @Column(name = "ocr_detected_pan")
  private String ocrDetectedPanNumber;

  @Column(name = "user_entered_pan")
  private String userEnteredPanNumber;

  @Column(name = "crm_verified_pan")
  private String crmVerifiedPanNumber;

  /**
   * ERRORS on any one of the four checks wins. COMPLETED needs all four COMPLETED, and anything
   * else gives PENDING. Example: PAN, address and TDS COMPLETED with the bank NOT_INITIATED gives
   * PENDING, while the same record with the bank at ERRORS gives ERRORS. A null status never
   * matches, so it counts as not complete.
   */
  public KYCStatus getOverAllKycStatus(int appVersion, boolean isNesaSupplier) {
    KYCStatus kycStatus = KYCStatus.PENDING;
    if (KYCStatus.ERRORS.equals(addressStatus) || KYCStatus.ERRORS.equals(this.panStatus)
        || KYCStatus.ERRORS.equals(bankAccountStatus) || KYCStatus.ERRORS.equals(this.tdsStatus)) {
      kycStatus = KYCStatus.ERRORS;
    } else if (KYCStatus.COMPLETED.equals(bankAccountStatus)
        && KYCStatus.COMPLETED.equals(this.panStatus)
        && KYCStatus.COMPLETED.equals(addressStatus)
        && KYCStatus.COMPLETED.equals(this.tdsStatus)) {
      kycStatus = KYCStatus.COMPLETED;
    }

    return kycStatus;
  }

  /**
   * Same rule as the four-check version, but only PAN and bank account are consulted. Example:
   * both COMPLETED with address at ERRORS still gives COMPLETED.
   */
  public KYCStatus getOverAllKycStatusForPilot() {
    KYCStatus kycStatus = KYCStatus.PENDING;
    if (KYCStatus.ERRORS.equals(this.panStatus)
        || KYCStatus.ERRORS.equals(bankAccountStatus)) {
      kycStatus = KYCStatus.ERRORS;
    } else if (KYCStatus.COMPLETED.equals(bankAccountStatus)
        && KYCStatus.COMPLETED.equals(this.panStatus)) {
      kycStatus = KYCStatus.COMPLETED;
    }

    return kycStatus;
  }

  /**
   * A pending PAN returns TRUE at once. The other pending flags count only once the PAN is
   * COMPLETED. Example: PAN NOT_INITIATED and not pending, with the bank pending, gives FALSE.
   */
  public Boolean getAgentPending(Integer app_version) {
    if(getPanPending()) {
      return Boolean.TRUE;
    } else {
      if(KYCStatus.COMPLETED.equals(getPanStatus())) {
        return getAddressPending() || getTdsPending() || getBankAccountPending();
      }
      return Boolean.FALSE;
    }
  }

  /**
   * AADHAAR_CARD shares the address status. Types with no case here give NOT_INITIATED, and a null
   * kycType throws NullPointerException at the switch.
   */
  public KYCStatus getKycStatusForKycType(KycType kycType) {
    KYCStatus kycStatus = KYCStatus.NOT_INITIATED;
    switch (kycType) {
      case BANK_ACCOUNT:
        kycStatus = bankAccountStatus;
        break;
      case PAN_CARD:
        kycStatus = panStatus;
        break;
      case AADHAAR_CARD:
      case ADDRESS:
        kycStatus = addressStatus;
        break;
      case TDS:
        kycStatus = tdsStatus;
        break;
      default:
        break;
    }

    return kycStatus;
  }
}
