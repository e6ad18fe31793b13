/*
 * Maps one row of the user_demand_accept_price table, audited by Envers, with Lombok supplying
 * accessors, builder and constructors. Its amounts are plain int fields. Its raw int status is
 * read as a PaymentStatusEnum through the advance-status helpers.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.repository.mysql.converter.IntegerListToStringConverter;
import com.telrenor.repository.mysql.entity.enums.DisbursmentType;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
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

import org.hibernate.envers.Audited;

@Entity
@Table(name = "user_demand_accept_price")
@Audited
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserDemandAcceptPrice extends AbstractIntegerEntity {
    @Column(name = "price_ref_num")
    private String priceRefNum;
    @Column(name = "total_price")
    private int totalPrice;
    @Column(name = "vyom_price")
    private int vyomPrice;
    @Column(name = "advance_price")
    private int advancePrice;
    /**
     * DECIMAL(4,2) stores at most two integer digits and two decimals, so values up to 99.99.
     */
    @Column(name = "advance_per", columnDefinition = "DECIMAL(4,2)")
    private double advancePer;
    @Column(name = "bonus")
    private int bonus;
    @Column(name = "balance")
    private int balance;
    @Column(name = "conv_fee")
    private int convFee;
    @Column(name = "status")
    private int status;
    @Column(name = "detailed_payment_status_list")
    @Convert(converter = IntegerListToStringConverter.class)
    private List<Integer> detailedPaymentStatusList;
    @Column(name = "advance_bonus")
    private int advanceBonus;
    @Column(name = "remaining_bonus")
    private int remainingBonus;
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private DisbursmentType type;
    /**
     * Boxed so the column may hold null, unlike the primitive amounts above.
     */
    @Column(name = "incentive")
    private Integer incentive;

    /**
     * Lombok does not generate a getter that is declared here, so callers read a null incentive as
     * 0.
     */
    public Integer getIncentive() {
        if(null == incentive) return 0;
        return incentive;
    }

    public PaymentStatusEnum getAdvanceStatus(){
        // An unrecognised status code gives null here, and it is then reported as NOT_INITIATED.
        final PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.findById(status);
        if(null == paymentStatusEnum){
            return PaymentStatusEnum.NOT_INITIATED;
        }
        return paymentStatusEnum;
    }

    public boolean isAdvanceInitiated(){
        // Compares raw codes, so it relies on codes rising with progress; a code unknown to the
        // enum but above INITIATED's still counts.
        return status >= PaymentStatusEnum.INITIATED.getCode();
    }

    public boolean isAdvanceCompleted() {
        // Goes through getAdvanceStatus, so an unknown code never counts as completed.
        return PaymentStatusEnum.COMPLETED.equals(getAdvanceStatus());
    }
}
