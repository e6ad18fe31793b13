/*
 * JPA entity for the fastag_id_detail table, holding per-tag settings for a user and provider,
 * including whether auto recharge applies to all trucks and with what amount and threshold.
 * getInstance creates the row with auto recharge off. getAutoRechargeInstance then switches it on
 * and stores the amount and threshold on that same instance.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

/**
 * A user may register the same tag id once per provider, so one id under two providers gives two
 * rows.
 */
@Entity
@Table(name = "fastag_id_detail", uniqueConstraints = {
        @UniqueConstraint(name = "unique_user_to_fastagId", columnNames = { "user_id", "fastag_id",
                                                                            "provider" }) })
public class FastagIdDetail extends AbstractLongEntity {

    @NotNull
    @Column(name = "user_id")
    @Getter
    @Setter
    private Integer userId;

    @NotNull
    @Column(name = "fastag_id")
    @Getter
    @Setter
    private Long fastagId;

    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(name = "provider")
    @Getter
    @Setter
    private FastagProviderEnum provider;

    @NotNull
    @Column(name = "auto_recharge_all_trucks")
    @Getter
    @Setter
    private Boolean autoRechargeAllTrucks;

    // Nullable; stays null until getAutoRechargeInstance sets it.
    @Column(name = "recharge_amount")
    @Getter
    @Setter
    private Integer rechargeAmount;

    @Column(name = "threshold")
    @Getter
    @Setter
    private Integer threshold;

    @NotNull
    @Column(name = "is_rivigo_id")
    @Getter
    @Setter
    private Boolean isRivigoId;

    // Leaves rechargeAmount and threshold null, with autoRechargeAllTrucks false so @NotNull still
    // holds on a new row.
    public static FastagIdDetail getInstance(int userId, long fastagId, FastagProviderEnum provider,
            boolean isRivigoId) {
        FastagIdDetail fastagIdDetail = new FastagIdDetail();
        fastagIdDetail.setFastagId(fastagId);
        fastagIdDetail.setProvider(provider);
        fastagIdDetail.setUserId(userId);
        fastagIdDetail.setAutoRechargeAllTrucks(false);
        fastagIdDetail.setIsRivigoId(isRivigoId);
        return fastagIdDetail;
    }

    // Unlike FasTagDetail.autoRechargeInstance, this also sets the enable flag, so one call is
    // enough to turn auto recharge on.
    public static FastagIdDetail getAutoRechargeInstance(FastagIdDetail fastagIdDetail, int rechargeAmount,
            int threshold) {
        fastagIdDetail.setAutoRechargeAllTrucks(true);
        fastagIdDetail.setRechargeAmount(rechargeAmount);
        fastagIdDetail.setThreshold(threshold);
        return fastagIdDetail;
    }
}
