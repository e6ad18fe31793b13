/*
 * Spring Data Mongo repository for CacheBackup documents keyed by String, redeclaring only
 * findById and save.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.CacheBackup;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface CacheBackupMongoRepository extends MongoRepository<CacheBackup, String> {
    @Override
    Optional<CacheBackup> findById(String id);
    @Override
    <S extends CacheBackup> S save(S cacheBackup);
}
