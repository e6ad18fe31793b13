/*
 * Saves scheduler log rows and fetches the single log for a scheduler id, returning null when none
 * exists.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.GeneralSchedulerLog;

import org.springframework.data.repository.CrudRepository;

public interface GeneralSchedulerLogMySQLRepository extends CrudRepository<GeneralSchedulerLog, Integer> {
	<S extends GeneralSchedulerLog> S save(S entity);

	GeneralSchedulerLog findBySchedulerId(Integer schedulerId);
}
