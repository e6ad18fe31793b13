/*
 * Persists UserBlacklist records keyed by an Integer id through the inherited CrudRepository
 * operations.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.UserBlacklist;

import org.springframework.data.repository.CrudRepository;

public interface UserBlacklistMySQLRepository extends CrudRepository<UserBlacklist, Integer> {


    <S extends UserBlacklist> S save(S entity);

}
