/*
 * Reads and updates demand meta data status rows. It looks rows up by id or booking id, projects
 * truck counts and status ids into maps keyed by meta id, and changes truck counts in place
 * through JPQL updates. The default methods build on findByIdIn and the two projection queries.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DemandMetaDataStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.util.CollectionUtils;

public interface DemandMetaDataStatusMySQLRepository extends CrudRepository<DemandMetaDataStatus, Long> {

    DemandMetaDataStatus findByDemandMetaBookingId(String demandMetaBookingId);

    /**
     * Wraps findByIdIn with a one-element list and returns its first row, or null when nothing
     * matches.
     */
    default DemandMetaDataStatus findOne(Long demandMetaId) {
        List<DemandMetaDataStatus> demandMetaDataStatuses = findByIdIn(Collections.singletonList(demandMetaId));
        if (CollectionUtils.isEmpty(demandMetaDataStatuses)) {
            return null;
        } else {
            return demandMetaDataStatuses.get(0);
        }
    }

    /**
     * Unknown ids answer false instead of failing. When the caching proxy applies, repeat calls
     * for the same id reuse the stored answer and do not re-read the row.
     */
    @Cacheable(cacheNames = "metaStatus")
    default Boolean isOpen(Long demandMetaDataId) {
        DemandMetaDataStatus status = findOne(demandMetaDataId);
        if (status == null) return false;
        return status.isOpen();
    }

    @Query("select id, numberOfTrucks from DemandMetaDataStatus where id in (:metaIds)")
    List<Object[]> findNumberOfTrucksByIds(@Param("metaIds") List<Long> metaIds);

    @Query("select id, statusId from DemandMetaDataStatus where id in (:metaIds)")
    List<Object[]> findStatusIdByIds(@Param("metaIds") Collection<Long> metaIds);

    /**
     * Each row is [id, numberOfTrucks]; rows are grouped by id and their counts summed, so the
     * single row (7, 3) gives {7=3}. A null count fails when unboxed, and ids that are not found
     * are absent from the map.
     */
    default Map<Long, Integer> findMetaIdNumberOfTrucksMapping(List<Long> metaIds) {
        List<Object[]> rows = findNumberOfTrucksByIds(metaIds);
        return rows.stream()
                .collect(Collectors.groupingBy(p -> (Long) p[0], Collectors.summingInt(p -> (Integer) p[1])));
    }

    /**
     * If an id repeats, the first status id is kept; ids that are not found are absent from the
     * map.
     */
    default Map<Long, Integer> findMetaIdStatusIdMapping(Collection<Long> metaIds) {
        List<Object[]> rows = findStatusIdByIds(metaIds);
        return rows.stream().collect(Collectors.toMap(p -> (Long) p[0], p -> (Integer) p[1], (old, new_value) -> old));
    }

    /**
     * The numberOfTrucks >= count guard keeps the count from going negative: with 3 trucks, a
     * count of 2 leaves 1, while a count of 5 changes nothing. Nothing is returned, so callers
     * cannot tell which case happened.
     */
    @Modifying
    @Query("update DemandMetaDataStatus set numberOfTrucks = (numberOfTrucks - :count) where numberOfTrucks >= :count and id = :demandMetaId")
    void decrementTruckCount(@Param("demandMetaId") Long demandMetaId, @Param("count") int count);

    /**
     * No upper bound is checked; the count grows by exactly the given amount.
     */
    @Modifying
    @Query("update DemandMetaDataStatus set numberOfTrucks = (numberOfTrucks + :count) where id = :demandMetaId")
    void incrementTruckCount(@Param("demandMetaId") Long demandMetaId, @Param("count") int count);

    List<DemandMetaDataStatus> findByIsActiveTrue();

    List<DemandMetaDataStatus> findByIdIn(Collection<Long> ids);

    List<DemandMetaDataStatus> findByIdInAndIsActiveTrue(Collection<Long> ids);

    List<DemandMetaDataStatus> findByLastUpdatedDateGreaterThanAndIsActiveTrue(Long lastUpdatedDate);

    default Map<Long, DemandMetaDataStatus> findMapForMetaIds(List<Long> metaIds) {
        List<DemandMetaDataStatus> statuses = findByIdIn(metaIds);
        return statuses.stream().collect(Collectors.toMap(DemandMetaDataStatus::getId, p -> p, (old, new_value) -> old));
    }

    @Override
    <S extends DemandMetaDataStatus> S save(S metaDataStatus);
}
