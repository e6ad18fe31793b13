/*
 * Reads exit list entries by exit type and by an exact match on the active flag, and saves
 * entries.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.ExitList;
import com.telrenor.repository.mysql.entity.enums.ExitType;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface ExitListMySQLRepository extends CrudRepository<ExitList, Integer> {

	List<ExitList> findByExitTypeAndIsActive(ExitType exitType, Boolean isActive);

	<S extends ExitList> S save(S entity);
}
