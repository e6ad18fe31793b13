/*
 * A user id kept in the truck_kyc_mandatory_users collection, indexed for lookups by user id.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Users who must complete truck KYC, one document per user.
 */
@Getter
@Setter
@ToString(callSuper = true)
@Document(collection = "truck_kyc_mandatory_users")
public class TruckKycMandatoryUsers extends AbstractStringEntity {

    @Indexed
    private Integer userId;

    public TruckKycMandatoryUsers() {
        // Runs the inherited onSave hook at construction, before any field is set; the userId
        // constructor chains here first.
        super.onSave();
    }

    public TruckKycMandatoryUsers(Integer userId) {
        this();
        this.userId = userId;
    }
}
