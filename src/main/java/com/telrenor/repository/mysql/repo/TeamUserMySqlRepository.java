/*
 * Reads team users by id or phone number, optionally requiring a given role, lists the active
 * members under an admin id, and saves them.
 */
package com.telrenor.repository.mysql.repo;

import com.rivigo.fleet.common.enums.teams.TeamUserType;
import com.telrenor.repository.mysql.entity.TeamUser;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TeamUserMySqlRepository extends CrudRepository<TeamUser, Integer> {

	TeamUser findByIdAndIsActiveTrue(Integer adminId);

	TeamUser findByIdAndIsActiveTrueAndRole(Integer adminId, TeamUserType role);

	/**
	 * Unlike the id finders, this one matches the active flag exactly as passed.
	 */
	TeamUser findByPhoneNumberAndIsActive(String phoneNumber, Boolean isActive);

	TeamUser findByPhoneNumberAndIsActiveAndRole(String phoneNumber, Boolean isActive, TeamUserType role);

	List<TeamUser> findByAdminIdAndIsActiveTrue(Integer adminId);

	<S extends TeamUser> S save(S entity);
}
