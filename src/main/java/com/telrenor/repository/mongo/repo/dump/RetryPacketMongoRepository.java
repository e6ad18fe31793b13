/*
 * Spring Data Mongo repository for RetryPacketDetail documents keyed by String, redeclaring the
 * basic CRUD methods and adding a filter on progress status.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.RetryPacketDetail;

import java.util.List;
import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface RetryPacketMongoRepository extends MongoRepository<RetryPacketDetail, String> {

    @Override
    List<RetryPacketDetail> findAll();

    @Override
    <S extends RetryPacketDetail> S save(S retryPacket);

    @Override
    void deleteById(String id);

    /**
     * Exact string match on progressStatus; it returns an empty list when no packet has that
     * status.
     */
    List<RetryPacketDetail> findByProgressStatus(String progressStatus);

    @Override
    Optional<RetryPacketDetail> findById(String id);
}
