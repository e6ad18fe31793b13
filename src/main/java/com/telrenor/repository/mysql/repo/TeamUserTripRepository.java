/*
 * Reads active team user trips by row id, by trip id or as a list per team user, and saves them
 * singly or in bulk.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.TeamUserTrip;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TeamUserTripRepository extends CrudRepository<TeamUserTrip, Integer> {

	TeamUserTrip findByIdAndIsActiveTrue(Integer id);

	List<TeamUserTrip> findByTeamUserIdAndIsActiveTrue(Integer userId);

	TeamUserTrip findByTripIdAndIsActiveTrue(String tripId);

	<S extends TeamUserTrip> S save(S entity);

	<S extends TeamUserTrip> List<S> saveAll(Iterable<S> iterable);
}
