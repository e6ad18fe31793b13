/*
 * Records a transfer to another bank account for one demand: the user, the phone number, the
 * amount and the payment reference. It is audited by Envers.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

/**
 * The unique constraint allows at most one transfer per demand_id. The composite index serves
 * lookups by user_id alone or by user_id together with phone_number.
 */
@Entity
@Table(name = "otba_transfer",
        uniqueConstraints = {
                @UniqueConstraint(name = "unique_demand_id" ,columnNames = {"demand_id"})
        },
        indexes = {
        @Index(name = "user_id_phone_number_index" , columnList = "user_id,phone_number")
})
@Builder
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Audited
public class OtherBankAccountTransfer extends AbstractIntegerEntity {

    // The fields have no access modifier, so code in this package can read and write them directly
    // without going through the Lombok accessors.
    @Column(name = "user_id" , nullable = false)
    Integer userId;

    @Column(name = "demand_id" , nullable = false)
    Long demandId;

    @Column(name = "phone_number" , nullable = false)
    String phoneNumber;

    @Column(name = "amount" , nullable = false)
    Integer amount;

    @Column(name = "payment_reference_number", nullable = false)
    String paymentReferenceNumber;
}
