/*
 * Spring Data Mongo repository for NsdlPanData keyed by String, with a lookup that skips inactive
 * records.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.NsdlPanData;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface NsdlPanDataMongoRepository extends MongoRepository<NsdlPanData, String> {

    /**
     * Compares the argument with the document id and returns null when the record is missing or
     * isActive is not true.
     */
    NsdlPanData findByIdAndIsActiveTrue(String panNumber);
    @Override
    <S extends NsdlPanData> S save(S nsdlPanData);
}
