/*
 * JPA entity for the fastag_detail table, linking one truck number of a user to a tag id, its
 * provider, where the request came from and optional auto recharge settings. newInstance builds a
 * fresh row through clobber, which normalises the truck number. autoRechargeInstance later fills
 * in the recharge amount and threshold on an existing instance. Each user may hold a given truck
 * number only once.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.springframework.util.StringUtils;

@Entity
@Table(name = "fastag_detail", uniqueConstraints = {
        @UniqueConstraint(name = "unique_user_to_truck_mapping", columnNames = { "user_id", "truck_number" }) })
public class FasTagDetail extends AbstractIntegerEntity {

    @NotNull
    @Column(name = "user_id")
    @Setter
    @Getter
    private Integer userId;

    // clobber strips separators and upper-cases the value before it is stored, so input such as
    // "mh-12 ab 1234" still meets this pattern.
    @NotNull
    @Column(name = "truck_number")
    @Pattern(regexp = "^[A-Z]{2}[0-9]{1,2}[A-Z]{0,3}[0-9]{4}$", message = "Truck number invalid")
    @Getter
    @Setter
    private String truckNumber;

    @NotNull
    @Column(name = "fastag_id")
    @Getter
    @Setter
    private Long fastagId;

    @Enumerated(EnumType.STRING)
    @Column(name = "provider_bank")
    @Getter
    @Setter
    private FastagProviderEnum providerBank;

    @NotNull
    @Column(name = "auto_recharge_enabled")
    @Getter
    @Setter
    private Boolean autoRechargeEnabled;

    @Column(name = "threshold")
    @Getter
    @Setter
    private Integer threshold;

    @Column(name = "amount")
    @Getter
    @Setter
    private Integer amount;

    @NotNull
    @Column(name = "is_rivigo_id")
    @Getter
    @Setter
    private Boolean isRivigoId;

    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(name = "source")
    @Getter
    @Setter
    private RequestSourceEnum source;

    // Builds an active row with auto recharge off; threshold and amount stay null until
    // autoRechargeInstance is called.
    public static FasTagDetail newInstance(int userId, String truckNumber, long fastagId, FastagProviderEnum provider,
            boolean isRivigoId, RequestSourceEnum source) {
        FasTagDetail result = new FasTagDetail();
        result.clobber(userId, truckNumber, fastagId);
        result.setIsActive(true);
        result.setAutoRechargeEnabled(false);
        result.setProviderBank(provider);
        result.setIsRivigoId(isRivigoId);
        result.setSource(source);
        return result;
    }

    // Overwrites the user, truck and tag id on this instance and returns it for chaining; fastagId
    // is unboxed here, so it can never be set to null through this path.
    public FasTagDetail clobber(int userId, String truckNumber, long fastagId) {
        setUserId(userId);
        // Normalise to upper case and strip everything but letters and digits
        if (StringUtils.hasText(truckNumber)) {
            // For example, "ka 01-ab 1234" becomes "KA01AB1234"; when the input is null or blank
            // the truck number keeps its previous value, which on a new instance is null.
            setTruckNumber(truckNumber.toUpperCase().replaceAll("[^A-Z0-9]", ""));
        }
        setFastagId(fastagId);
        return this;
    }

    // Mutates and returns the same object passed in, storing limit as threshold;
    // autoRechargeEnabled is left as it was, so callers must set that flag separately.
    public static FasTagDetail autoRechargeInstance(FasTagDetail fasTagDetail, Integer limit, Integer amount) {
        fasTagDetail.setAmount(amount);
        fasTagDetail.setThreshold(limit);
        return fasTagDetail;
    }

}
