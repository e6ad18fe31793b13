/*
 * Reads UserDemandAcceptPrice records either directly by id and status, or through
 * user_demand_with_status, which links each demand to its accept-price row.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserDemandAcceptPrice;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface UserDemandAcceptPriceRepository extends CrudRepository<UserDemandAcceptPrice, Integer> {

    public UserDemandAcceptPrice findByIdAndIsActiveTrue(Integer id);

    public List<UserDemandAcceptPrice> findByIdInAndIsActive(List<Integer> ids, Boolean isActive);

    public List<UserDemandAcceptPrice> findByStatusInAndIsActive(List<Integer> statusCodes, boolean isActive);

    /**
     * Returns rows with the given statuses whose lastUpdatedDate is strictly below expiryTime,
     * compared in the same units as that field.
     */
    public List<UserDemandAcceptPrice> findByStatusInAndIsActiveAndLastUpdatedDateLessThan(List<Integer> statusCodes, boolean isActive, long expiryTime);

    /**
     * Both the link row and the price row must be active. Because the method returns a single
     * result, more than one active accept-price row for a demand makes the call fail rather than
     * pick one.
     */
    @Query(value = "select * from user_demand_accept_price where id in (select accept_price_id from user_demand_with_status where demand_id = :demandId AND is_active=TRUE) AND is_active=TRUE", nativeQuery = true)
    public UserDemandAcceptPrice findActiveByDemandId(@Param("demandId") Long demandId);

    /**
     * Same join as above, but across many demands. A price row linked to several of the given
     * demands appears once per link.
     */
    @Query(value = "SELECT udap.* FROM user_demand_accept_price udap " +
            "JOIN user_demand_with_status udws ON udap.id = udws.accept_price_id " +
            "WHERE udws.is_active =TRUE AND udap.is_active = TRUE " +
            "AND udws.demand_id IN :demandIds", nativeQuery = true)
    public List<UserDemandAcceptPrice> findByDemandIdIn(@Param("demandIds") Collection<Long> demandIds);

    public <S extends UserDemandAcceptPrice> S save(S entity);

}
