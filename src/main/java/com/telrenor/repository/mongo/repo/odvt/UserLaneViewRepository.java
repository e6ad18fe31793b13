/*
 * Spring Data Mongo repository for UserLaneView documents keyed by Integer, adding a per-user
 * lookup.
 */
package com.telrenor.repository.mongo.repo.odvt;

import com.telrenor.repository.mongo.entity.UserLaneView;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserLaneViewRepository extends MongoRepository<UserLaneView, Integer> {


    /**
     * Matches on userId and sorts by lanesOrder; because the return type is a single object,
     * Spring Data expects at most one matching document.
     */
    UserLaneView findByUserIdOrderByLanesOrder(Integer userId);

    @Override
    Optional<UserLaneView> findById(Integer id);

    @Override
    <S extends UserLaneView> S save(S userLaneView);

}
