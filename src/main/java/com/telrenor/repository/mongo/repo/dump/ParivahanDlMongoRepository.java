/*
 * Spring Data Mongo repository for ParivahanDlData keyed by String, adding one lookup by licence
 * number together with date of birth.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.ParivahanDlData;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ParivahanDlMongoRepository extends MongoRepository<ParivahanDlData, String> {
    /**
     * Derived query requiring both fields to match exactly; it returns null when no document
     * matches.
     */
    ParivahanDlData findByDrivingLicenseNumberAndDriverDob(String drivingLicenseNumber, String driverDob);
    @Override
    <S extends ParivahanDlData> S save(S parivahanDlData);
}
