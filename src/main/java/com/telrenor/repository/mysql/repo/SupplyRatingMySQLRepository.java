/*
 * Reads supply ratings per demand, for one user or across users, and saves them.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.SupplyRating;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface SupplyRatingMySQLRepository extends CrudRepository<SupplyRating, Long> {

    /**
     * Returns a single result per user, demand and active flag: null when none match, and Spring
     * Data throws if several do.
     */
    SupplyRating findByUserIdAndDemandIdAndIsActive(Integer userId, Long demandId, Boolean isActive);

    List<SupplyRating> findByDemandIdInAndIsActive(List<Long> demandIds, Boolean isActive);

    List<SupplyRating> findByDemandIdInAndUserIdAndIsActiveTrue(List<Long> demandIds, Integer userId);

  <S extends SupplyRating> S save(S supplyRating);
}
