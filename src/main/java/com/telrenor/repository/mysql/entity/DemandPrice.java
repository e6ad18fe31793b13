/*
 * Audited JPA entity for demand_price holding one price breakdown per demand metadata id: total,
 * advance, balance, bonus, fees, a ttl and a reference number. Identity rests only on
 * demandMetadataId, which both equals and hashCode use.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractCreateUpdateDeleteEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "demand_price")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class DemandPrice extends AbstractCreateUpdateDeleteEntity{
    /**
     * This is a primitive long, so an unset id reads as 0 rather than null.
     */
    @Id
    @Column(name = "demand_metadata_id")
    private long demandMetadataId;
    @Column(name = "total_price")
    private int totalPrice;
    @Column(name = "advance_price")
    private int advancePrice;
    @Column(name = "advance_per", columnDefinition = "DECIMAL(4,2)")
    private double advancePer;
    @Column(name = "vyom_price")
    private int vyomPrice;
    @Column(name = "bonus")
    private int bonus;
    @Column(name = "balance")
    private int balance;
    @Column(name = "conv_fee")
    private int convFee;
    @Column(name = "ttl")
    private long ttl;
    @Column(name = "price_ref_num")
    private String priceRefNum;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode
        // does. For id 5 the result is 31*1+5 = 36.
        result = prime * result + (int) (demandMetadataId ^ (demandMetadataId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The check needs the exact same class, so an instance of a subclass is never equal to a
        // DemandPrice.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DemandPrice other = (DemandPrice) obj;
        // Only the id is compared, so two objects with the same id but different prices are equal,
        // which keeps equals consistent with hashCode.
        if (demandMetadataId == other.demandMetadataId) {
            return true;
        }
        return false;
    }


}
