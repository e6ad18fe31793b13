/*
 * Plain CRUD access to error strings, keyed by the composite ErrorStrings.ErrorStringsPK rather
 * than a single id.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.ErrorStrings;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ErrorStringsRepository extends CrudRepository<ErrorStrings, ErrorStrings.ErrorStringsPK> {

}
