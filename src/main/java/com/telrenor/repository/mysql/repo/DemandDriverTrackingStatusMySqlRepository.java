/*
 * Queries driver tracking rows by demand, driver phone number, tracking status and active flag,
 * and saves them singly or in bulk. Status arguments are the integer ids from
 * DriverTrackingStatusEnum, whose list helpers supply the StatusIn finders.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DemandDriverTrackingStatus;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

public interface DemandDriverTrackingStatusMySqlRepository
        extends CrudRepository<DemandDriverTrackingStatus, Long> {
    List<DemandDriverTrackingStatus> findByPhoneNumberAndTrackingStatusInAndIsActive(
            String phoneNumber,
            List<Integer> status,
            Boolean isActive);

    /**
     * Counts matching rows without loading them; passing the waiting-and-active list [20, 1]
     * counts rows in either state.
     */
    Integer countByPhoneNumberAndTrackingStatusInAndIsActive(
            String phoneNumber,
            List<Integer> status,
            Boolean isActive);


    List<DemandDriverTrackingStatus> findByDemandIdAndTrackingStatusAndIsActive(
            Long demandId,
            Integer status,
            Boolean isActive);

    /**
     * IsActiveTrue is fixed in the method name, so only active rows come back for the listed
     * demands.
     */
    List<DemandDriverTrackingStatus> findByDemandIdInAndTrackingStatusAndIsActiveTrue(
            List<Long> demandId,
            Integer status);


    /**
     * Returns the newest matching row by createdDate, or an empty Optional when nothing matches.
     */
    Optional<DemandDriverTrackingStatus> findTopByDemandIdAndTrackingStatusAndIsActiveOrderByCreatedDateDesc(
            Long demandId,
            Integer status,
            Boolean isActive);

    List<DemandDriverTrackingStatus> findByTrackingStatusInAndIsActive(List<Integer> trackingStatus,
                                                                       Boolean isActive);

    List<DemandDriverTrackingStatus> findByDemandIdInAndIsActive(Collection<Long> demandId, Boolean isActive);

    /**
     * Single-result finder that returns null when no row matches the demand, phone number and
     * active flag.
     */
    DemandDriverTrackingStatus findByDemandIdAndPhoneNumberAndIsActive(Long demandId, String driverPhoneNumber, Boolean isActive);

    /**
     * Takes only rows with an expectedTripEndDate strictly earlier than the given value; a row
     * ending exactly at that value is excluded.
     */
    List<DemandDriverTrackingStatus> findByExpectedTripEndDateLessThanAndTrackingStatusAndIsActive(Long expectedTripEndDate,
                                                                                                   Integer trackingStatus,
                                                                                                   Boolean isActive);

    List<DemandDriverTrackingStatus> findByPhoneNumberInAndTrackingStatusAndIsActive(Collection<String> phoneNumbers, Integer trackingStatus, Boolean isActive);

    @Override
    <S extends DemandDriverTrackingStatus> S save(S demandDriverTrackingStatus);
    @Override
    <S extends DemandDriverTrackingStatus> List<S> saveAll(Iterable<S> demandDriverTrackingStatusList);
}
