/*
 * Reads demand status rows and changes their status ids in bulk through loaded entities.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DemandStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

public interface DemandStatusMySQLRepository extends CrudRepository<DemandStatus, Long> {

    List<DemandStatus> findByIdInAndIsActiveTrue(List<Long> id);

    /**
     * Loads only active rows, sets statusId on each in memory and returns how many were found;
     * inactive or unknown ids are skipped. No save is called, so the change reaches the database
     * only when the persistence context flushes these managed entities at commit.
     */
    @Transactional
    @Modifying
    default Integer updateStatusForIds(int statusId, List<Long> demandIds){
        List<DemandStatus> demandStatuses = findByIdInAndIsActiveTrue(demandIds);
        demandStatuses.forEach(demandStatus->demandStatus.setStatusId(statusId));
        return demandStatuses.size();
    }

    @Override
    Optional<DemandStatus> findById(Long id);

    @Override
    <S extends DemandStatus> S save(S demandStatus);

    @Override
    <S extends DemandStatus> List<S>saveAll(Iterable<S> demandStatusList);
}
