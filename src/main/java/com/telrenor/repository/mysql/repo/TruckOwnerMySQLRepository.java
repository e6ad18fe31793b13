/*
 * Reads and saves TruckOwner records and soft-deletes them: deleteByIdIn loads owners through
 * findByIdIn and marks each one inactive without calling save.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.TruckOwner;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

public interface TruckOwnerMySQLRepository extends CrudRepository<TruckOwner, Integer> {

    @Modifying
    @Transactional
    public default void deleteByIdIn(List<Integer> truckOwnerIdList) {
        Iterable<TruckOwner> truckOwners = this.findByIdIn(truckOwnerIdList);
        truckOwners.forEach(truckOwner -> truckOwner.setActive(Boolean.FALSE));
    }

    ;

    public TruckOwner findByIdAndIsActive(Integer id, Boolean isActive);

    /**
     * Returns only those of the given owners whose name is null.
     */
    public List<TruckOwner> findByIdInAndNameIsNull(List<Integer> ids);

    public List<TruckOwner> findByIdIn(Collection<Integer> truckOwnerIds);

    public <S extends TruckOwner> S save(S truckOwner);

    public <S extends TruckOwner> List<S> saveAll(Iterable<S> truckOwner);

}
