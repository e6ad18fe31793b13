/*
 * Stores one terms-and-conditions document in the tnc collection, keyed by its version number,
 * with a unique index so no two versions share a URL.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractCreateUpdateEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tnc")
@Data
@AllArgsConstructor
public class TermsAndConditions extends AbstractCreateUpdateEntity {
    @Id
    private Integer version;

    @Indexed(unique=true)
    private String tncUrl;

    /**
     * Only this no-argument constructor calls the base class onSave; the Lombok all-arguments
     * constructor does not.
     */
    public TermsAndConditions() {
        super.onSave();
    }
}
