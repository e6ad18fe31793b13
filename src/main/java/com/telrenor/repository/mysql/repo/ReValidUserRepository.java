/*
 * Looks up a re-valid user row by phone number, null when absent, and saves such rows.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.ReValidUsers;

import org.springframework.data.repository.CrudRepository;

public interface ReValidUserRepository extends CrudRepository<ReValidUsers, Integer> {
	ReValidUsers findByPhoneNumber(String phoneNumber);

	<S extends ReValidUsers> S save(S entity);
}
