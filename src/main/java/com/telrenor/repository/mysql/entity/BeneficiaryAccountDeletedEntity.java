/*
 * Entity for the beneficiary_account_deleted table. It reuses every base column and adds the
 * deleted account's id, bank account number and IFSC code. Lombok skips generating accessors that
 * are already written by hand, so the explicit getters and setters below are the ones used.
 */
package com.telrenor.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Entity
@Table(name = "beneficiary_account_deleted")
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BeneficiaryAccountDeletedEntity extends BeneficiaryAccountBaseEntity{
    /**
     * Unique, so each beneficiary account can have at most one deleted row.
     */
    @Column(name = "beneficiary_account_id",nullable = false,unique = true)
    private Integer beneficiaryAccountId;

    @Column(name = "bank_account_number")
    private String bankAccountNumber;

    @Column(name = "bank_ifsc_code")
    private String ifscCode;

    public void setBeneficiaryAccountId(Integer beneficiaryAccountId) {
        this.beneficiaryAccountId = beneficiaryAccountId;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public Integer getBeneficiaryAccountId() {
        return beneficiaryAccountId;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

}
