/*
 * Stores UTMDetail records keyed by an Integer id; save returns the persisted instance typed as
 * the argument's subtype.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UTMDetail;

import org.springframework.data.repository.CrudRepository;

public interface UTMDetailMySQLRepository extends CrudRepository<UTMDetail, Integer> {

    public <S extends UTMDetail> S save(S entity);
}
