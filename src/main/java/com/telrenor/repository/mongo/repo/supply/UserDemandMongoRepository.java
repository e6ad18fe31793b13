/*
 * Spring Data repository for UserDemand documents keyed by String.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.UserDemand;

import java.util.Collection;
import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserDemandMongoRepository extends MongoRepository<UserDemand, String> {
    /**
     * The active-only lookups return null for an inactive demand and for an id that belongs to
     * another user.
     */
    UserDemand findByUserIdAndIdAndIsActiveTrue(Integer userId, String id);

    UserDemand findByIdAndIsActiveTrue(String id);

    /**
     * Fetches the active demands among the given ids. Ids without an active match are simply
     * absent, and the result order is not tied to the input order.
     */
    List<UserDemand> findByIdInAndIsActiveTrue(Collection<String> ids);

    /**
     * The same lookup without the isActive filter.
     */
    List<UserDemand> findByIdIn(Collection<String> demandIds);

    @Override
    <S extends UserDemand> S save(S userDemand);

    @Override
    <S extends UserDemand> List<S> saveAll(Iterable<S> userDemands);
}
