/*
 * Audited JPA entity for live beneficiary accounts, with one row per user and phone pair. Indexes
 * support lookups by PAN number, bank reference, address document, user and phone. All columns
 * come from BeneficiaryAccountBaseEntity, and AuditOverride tells Envers to audit those inherited
 * fields. The class adds derived views: an overall KYC status worked out from the PAN, address and
 * bank statuses, a UserDetailWithKyc projection, and an agent-pending flag.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.client.response.UserDetailWithKyc;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.AuditOverride;
import org.hibernate.envers.Audited;

/**
 * Entity for Table BeneficiaryAccount
 **/
@Entity
@Table(
        name = "beneficiary_account",
        uniqueConstraints = {
                @UniqueConstraint(name = "unique_user_phone",
                        columnNames = {"user_id", "phone_number"})
        },
        indexes = {
                @Index(name = "pan_number_index", columnList = "pan_number"),
                @Index(name = "bank_account_reference_number_index", columnList = "bank_account_reference_number"),
                @Index(name = "document_number_index", columnList = "address_document_id,address_document_type"),
                @Index(name = "user_id_index", columnList = "user_id"),
                @Index(name = "phone_number_index", columnList = "phone_number")
        }
)
@Audited
@AuditOverride(forClass = BeneficiaryAccountBaseEntity.class)
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class BeneficiaryAccount extends BeneficiaryAccountBaseEntity {


    /**
     * This method defined the logic for overall kyc status
     * @return KYCStatus
     */
    public KYCStatus getOverAllKycStatus() {
        // An ERRORS state in any one of the three components outweighs everything else. All three
        // statuses must be non-null, because equals is called on each of them.
        if(this.bankAccountStatus.equals(KYCStatus.ERRORS) || this.panStatus.equals(KYCStatus.ERRORS) || this.addressStatus.equals(KYCStatus.ERRORS)){
            return KYCStatus.ERRORS;
        }
        // The result is NOT_INITIATED only when all three are NOT_INITIATED and COMPLETED only
        // when all three are COMPLETED. Any mix, such as NOT_INITIATED, COMPLETED, COMPLETED,
        // falls through to PENDING.
        if (this.bankAccountStatus.equals(KYCStatus.NOT_INITIATED) && this.panStatus.equals(KYCStatus.NOT_INITIATED) && this.addressStatus.equals(KYCStatus.NOT_INITIATED)){
            return KYCStatus.NOT_INITIATED;
        }
        else if(this.bankAccountStatus.equals(KYCStatus.COMPLETED) && this.panStatus.equals(KYCStatus.COMPLETED) && this.addressStatus.equals(KYCStatus.COMPLETED)){
            return KYCStatus.COMPLETED;
        }
        else{
            return KYCStatus.PENDING;
        }
    }


    /**
     * This method returns object of User Details with KYC
     * @return UserDetailWithKyc
     */
    public UserDetailWithKyc getUserDetailWithKyc(){
        UserDetailWithKyc userDetailWithKyc = new UserDetailWithKyc();
        userDetailWithKyc.setLastUpdated(this.lastUpdatedDate);
        // This copies the stored kycStatus column, not the value computed by getOverAllKycStatus.
        userDetailWithKyc.setKycStatus(this.kycStatus);
        userDetailWithKyc.setPhoneNumber(this.phoneNumber);
        userDetailWithKyc.setId(this.userId);
        // A null name falls back to the PAN number. An empty-string name is kept as it is.
        if(this.name == null){
            userDetailWithKyc.setName(this.panNumber);}
        else{
            userDetailWithKyc.setName(this.name);
        }
        return userDetailWithKyc;
    }

    public Boolean getAgentPending() {
        // A pending PAN is enough on its own. Otherwise address or bank pending counts only once
        // the PAN is COMPLETED. For example, panPending false, panStatus COMPLETED and
        // bankAccountPending true gives TRUE.
        if (this.panPending) {
            return Boolean.TRUE;
        }
        else {
            if (this.panStatus.equals(KYCStatus.COMPLETED)) {
                return this.addressPending || this.bankAccountPending;
            }
            return Boolean.FALSE;
        }
    }
}
