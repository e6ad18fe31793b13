/*
 * Lists active incentive triggers for a role by validity flag, and fetches one trigger by name
 * whatever its active flag.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.IncentiveTrigger;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface IncentiveTriggerRepository extends CrudRepository<IncentiveTrigger, Integer> {

	List<IncentiveTrigger> findByRoleIdAndIsValidAndIsActiveTrue(Integer roleId, Boolean isValid);

	IncentiveTrigger findByName(String name);
}
