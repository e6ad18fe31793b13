/*
 * Spring Data repository for TermsAndConditions keyed by Integer, with default methods built on
 * two derived version queries.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.TermsAndConditions;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TncMongoRepository extends MongoRepository<TermsAndConditions, Integer> {
    TermsAndConditions findByVersion(Integer version);

    TermsAndConditions findFirstByOrderByVersionDesc();

    /**
     * The record with version 0 holds the base URL. When that record is absent, a fixed URL is
     * returned instead, so the result is null only if that record stores a null URL.
     */
    default String findBaseTncUrl() {
        TermsAndConditions tnc = findByVersion(0);
        if (tnc == null) return "https://company.example/terms-marketplace";
        return tnc.getTncUrl();
    }

    /**
     * Returns the highest version, found by a descending sort, or null when the collection holds
     * no records.
     */
    default Integer findLatestTncVersionId() {
        TermsAndConditions tnc = findFirstByOrderByVersionDesc();
        if (tnc == null) return null;
        return tnc.getVersion();
    }

    @Override
    <S extends TermsAndConditions> S save(S termsAndConditions);
}
