/*
 * Mapped superclass holding the columns shared by the live and deleted beneficiary account tables.
 * It covers identity (user, phone, name, PAN number) and a separate KYC track for each of PAN,
 * address and bank account, where each track has a status, a pending flag and an error code. It
 * also covers update source, user type, transaction count and a stored overall KYC status.
 * Enum-typed values are persisted through converters. Fields are protected so subclasses read them
 * directly, and most have Java defaults so a new instance already satisfies the non-null columns.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.request.AddressDocumentType;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.repository.mysql.converter.AddressDocumentTypeConverter;
import com.telrenor.repository.mysql.converter.EntityTypeConverter;
import com.telrenor.repository.mysql.converter.KycErrorCodeConverter;
import com.telrenor.repository.mysql.converter.KycStatusConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

/**
 * Mybean for Beneficiary account entity
 **/
@MappedSuperclass
@Getter
@Setter
@ToString(callSuper = true)
public abstract class BeneficiaryAccountBaseEntity extends AbstractIntegerEntity {

    @Audited
    @Column(name = "user_id", nullable = false)
    protected Integer userId;

    @Audited
    @Column(name = "phone_number", nullable = false)
    protected String phoneNumber;

    @Audited
    @Column(name = "name")
    protected String name;

    @Audited
    @Column(name = "pan_number")
    protected String panNumber;

    /**
     * This defaults to FALSE so the unboxing in getAgentPending has a value on a freshly built
     * instance.
     */
    @Column(name = "pan_pending")
    @Audited
    protected Boolean panPending = Boolean.FALSE;

    /**
     * Starts as NOT_INITIATED, matching the non-null column and the equals calls in
     * getOverAllKycStatus.
     */
    @Column(name = "pan_status", nullable = false)
    @Convert(converter = KycStatusConverter.class)
    @Audited
    protected KYCStatus panStatus = KYCStatus.NOT_INITIATED;

    @Column(name = "pan_error_code")
    @Convert(converter = KycErrorCodeConverter.class)
    @Audited
    protected KycErrorCode panErrorCode;

    @Column(name = "address_pending")
    @Audited
    protected Boolean addressPending = Boolean.FALSE;

    @Column(name = "address_document_id")
    @Audited
    protected String addressDocumentId;

    @Column(name = "address_error_code")
    @Convert(converter = KycErrorCodeConverter.class)
    @Audited
    protected KycErrorCode addressErrorCode;

    @Column(name = "address_document_type")
    @Convert(converter = AddressDocumentTypeConverter.class)
    @Audited
    protected AddressDocumentType addressDocumentType;

    @Column(name = "address_status", nullable = false)
    @Convert(converter = KycStatusConverter.class)
    @Audited
    protected KYCStatus addressStatus = KYCStatus.NOT_INITIATED;

    @Column(name = "bank_account_reference_number")
    @Audited
    protected String paymentReferenceNumber;

    @Column(name = "bank_account_status", nullable = false)
    @Convert(converter = KycStatusConverter.class)
    @Audited
    protected KYCStatus bankAccountStatus = KYCStatus.NOT_INITIATED;

    @Column(name = "bank_account_error_code")
    @Convert(converter = KycErrorCodeConverter.class)
    @Audited
    protected KycErrorCode bankAccountErrorCode;

    @Column(name = "bank_account_pending", nullable = false)
    @Audited
    protected Boolean bankAccountPending = Boolean.FALSE;

    @Column(name = "update_source", nullable = false)
    @Audited
    protected String updateSource = RequestSourceEnum.APP.name();

    @Column(name = "user_type", nullable = false)
    @Convert(converter = EntityTypeConverter.class)
    @Audited
    protected EntityType userType;

    @Column(name = "number_of_transactions", nullable = false, columnDefinition = "0")
    @Audited
    protected Long numberOfTransactions = 0L;

    @Column(name ="kyc_status")
    @Audited
    @Convert(converter = KycStatusConverter.class)
    protected KYCStatus kycStatus = KYCStatus.NOT_INITIATED;
}
