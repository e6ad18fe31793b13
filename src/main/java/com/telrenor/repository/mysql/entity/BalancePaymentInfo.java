/*
 * Audited JPA entity recording the balance payment for a demand, with at most one row per demand
 * because demand_id is unique. It holds the raw status id, user, reference, payment mode, amounts,
 * attempt count and a history of detailed status ids. Before the first insert it fills in a
 * missing reference. getBalanceStatus turns the stored status id into an enum, and isPaid builds
 * on that result.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.repository.mysql.converter.IntegerListToStringConverter;

import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.springframework.util.StringUtils;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Audited
@Entity
@Table(name = "balance_payment_info",uniqueConstraints = @UniqueConstraint(columnNames = "demand_id"))
@Builder
public class BalancePaymentInfo extends AbstractIntegerEntity {
    /**
     * The table-level unique constraint on this column allows one payment row per demand.
     */
    @Column(name = "demand_id")
    private Long demandId;

    @Column(name = "payment_status_id")
    private Integer paymentStatusId;

    @Column(name = "user_id")
    private Integer userId;

    @Column(name = "payment_reference_number")
    @NotNull
    private String paymentReferenceNumber;

    @Column(name = "payment_mode_id")
    private Integer paymentModeId;

    @Column(name = "amount")
    private Integer amount;

    @Column(name = "originalBalance")
    private Integer originalBalance;

    @Column(name = "podBalance")
    private Integer podBalance;

    @Column(name = "num_of_tries")
    private Integer numberOfTries;

    /**
     * The whole list is stored in a single column, converted to and from text by
     * IntegerListToStringConverter.
     */
    @Column(name = "detailed_payment_status_list")
    @Convert(converter = IntegerListToStringConverter.class)
    private List<Integer> detailedPaymentStatusList;

    /**
     * Runs before the insert, so only a reference that is null or empty gets replaced, and a
     * caller-supplied reference is kept.
     */
    @PrePersist
    public void init(){
        if(StringUtils.isEmpty(this.paymentReferenceNumber)){
            this.paymentReferenceNumber = UUID.randomUUID().toString();
        }
    }

    public PaymentStatusEnum getBalanceStatus() {
        // Unknown or null status ids can resolve to null here, so the fallback below keeps callers
        // from ever receiving null.
        PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.findById(paymentStatusId);
        if (paymentStatusEnum == null)
            return PaymentStatusEnum.NOT_INITIATED;
        return paymentStatusEnum;
    }

    public boolean isPaid() {
        // True only when the status resolves to COMPLETED, so an unrecognised id counts as unpaid.
        return PaymentStatusEnum.COMPLETED.equals(getBalanceStatus());
    }

}
