/*
 * Finds the active tracking-not-mandatory row for a phone number, returning an empty Optional
 * rather than null when there is none, and saves such rows.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.TrackingNotMandatory;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

public interface TrackingNotMandatoryMySqlRepository extends CrudRepository<TrackingNotMandatory, Integer> {

  Optional<TrackingNotMandatory> findByPhoneNumberAndIsActiveTrue(String phoneNumber);

  <S extends TrackingNotMandatory> S save(S trackingNotMandatory);

}
