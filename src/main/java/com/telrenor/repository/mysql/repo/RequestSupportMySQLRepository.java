/*
 * Persists support requests; apart from save it offers only the inherited CRUD operations.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.RequestSupport;

import org.springframework.data.repository.CrudRepository;

public interface RequestSupportMySQLRepository extends CrudRepository<RequestSupport, Integer> {
    <S extends RequestSupport> S save(S entity);

}
