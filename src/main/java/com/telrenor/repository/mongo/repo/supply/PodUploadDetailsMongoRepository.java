/*
 * Spring Data repository for PodUploadDetails documents with Integer ids.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.PodUploadDetails;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PodUploadDetailsMongoRepository extends MongoRepository<PodUploadDetails,Integer> {

    /**
     * Overloads the inherited findById with a Long parameter and returns the document or null
     * instead of an Optional.
     */
    PodUploadDetails findById(Long podDetailsId);

    @Override
    <S extends PodUploadDetails> S save(S podDetails);

}
