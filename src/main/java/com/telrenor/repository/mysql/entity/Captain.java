/*
 * JPA entity for the captain table, linking a user id to a KYC status that is persisted by its
 * enum constant name. Reads of the status go through the hand-written getter, not the raw field.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "captain")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class Captain extends AbstractIntegerEntity {

    @Column(name = "user_id")
    private Integer userId;

    @Column(name = "kyc_status", columnDefinition = "enum('TEST')")
    @Enumerated(EnumType.STRING)
    private KYCStatus kycStatus;

    public KYCStatus getKycStatus() {
        return KYCStatus.getKycStatus(this.kycStatus);
    }

}
