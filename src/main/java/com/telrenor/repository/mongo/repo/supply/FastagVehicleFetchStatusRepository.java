/*
 * Spring Data Mongo repository for FastagVehicleFetchStatus keyed by String, with lookups scoped
 * to one user.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.FastagVehicleFetchStatus;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FastagVehicleFetchStatusRepository extends MongoRepository<FastagVehicleFetchStatus, String> {

    FastagVehicleFetchStatus findByUserIdAndFastagId(String userId, String fastagId);

    /**
     * Batch form of the single lookup: userId must match exactly and fastagId must be one of the
     * given ids; fastag ids with no document simply produce no element.
     */
    List<FastagVehicleFetchStatus> findByUserIdAndFastagIdIn(String userId, List<String> fastagIds);
    @Override
    <S extends FastagVehicleFetchStatus> S save(S fastagVehicleFetchStatusMongo);
}
