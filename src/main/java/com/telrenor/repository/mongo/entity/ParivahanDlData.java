/*
 * Stores a driving-licence lookup result (DlMsg) against a licence number and date of birth.
 */
package com.telrenor.repository.mongo.entity;

import com.rivigo.fleet.common.dto.parivahan.DlMsg;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * When the unique compound index exists, MongoDB rejects a second document with the same licence
 * number and date of birth. The same number with a different date is still accepted.
 */
@Document(collection = "parivahan_dl")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"drivingLicenseNumber", "driverDob", "msg"})))
@CompoundIndexes(value = {@CompoundIndex(name = "parivahan_dl_1", def = "{'drivingLicenseNumber':1, 'driverDob':1}", unique = true)})
public class ParivahanDlData extends AbstractStringEntity {
    private String drivingLicenseNumber;
    // Held as text, so uniqueness compares exact strings, and "1990-01-01" and "01/01/1990" count
    // as different keys.
    private String driverDob;
    private DlMsg msg;

}
