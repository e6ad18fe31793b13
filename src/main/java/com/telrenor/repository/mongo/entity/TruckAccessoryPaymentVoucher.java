/*
 * Stores a payment voucher for a truck accessory, with indexes on its code, expiry time and random
 * number. Its methods validate a voucher at use time: whether it has expired, and whether it
 * matches a given transaction, accessory or fosId. The fosId is not a field but an entry in the
 * inherited additionalProperties map. addFosId writes that entry, creating the map if needed, and
 * checkIfFosIdMatches reads it back.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.joda.time.DateTime;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.util.CollectionUtils;

@Document(collection = "truck_accessory_payment_voucher")
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class TruckAccessoryPaymentVoucher extends AbstractStringEntity {
    @Indexed
    private String code;

    // expiry time in milliseconds
    @Indexed
    private Long expiryDate;

    private Boolean isUsed;

    // payment transaction id
    private Long transactionId;

    // accessory id
    private Long accessoryId;

    @Indexed
    private Double randomNumber;

    /**
     * True only when the expiry instant is strictly earlier than now, so an expiry equal to the
     * current millisecond still counts as valid.
     */
    public boolean checkIfExpired(){
        return new DateTime(expiryDate).isBefore(DateTime.now());
    }

    public boolean checkIfFosIdMatches(Integer fosId){
        // Returns false for a null fosId or an empty or null map. Integer.equals needs the stored
        // value to be an Integer of the same value; for example, 42 matches only a stored Integer
        // 42.
        if(fosId != null && !CollectionUtils.isEmpty(this.additionalProperties))
            return fosId.equals(additionalProperties.getOrDefault("fosId", null));
        else
            return false;
    }

    public boolean checkIfTransactionMatches(Long transactionId){
        // A voucher with no transaction id never matches, even when the argument is also null.
        if(this.transactionId == null)
            return false;
        return this.transactionId.equals(transactionId);
    }

    public boolean checkIfAccessoryMatches(Long accessoryId){
        // Same rule as for transactions: a null stored accessory id never matches.
        if(this.accessoryId == null)
            return false;
        return this.accessoryId.equals(accessoryId);
    }

    public void addFosId(Integer fosId){
        // Creates the map on first use, so callers need not initialise it; a later call replaces
        // any earlier fosId.
        if(additionalProperties == null)
            additionalProperties = new HashMap<>();
        additionalProperties.put("fosId", fosId);
    }
}
