/*
 * Looks up fastag enable requests by user and truck, and lists those not yet sent to the provider.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.EnableFastagRequest;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EnableFastagRequestsMySqlRepository extends JpaRepository<EnableFastagRequest, Integer> {

  /**
   * Returns null when no active request matches.
   */
  EnableFastagRequest findByUserIdAndTruckNumberAndIsActiveTrue(int userId, String truckNumber);

  List<EnableFastagRequest> findByUserIdAndTruckNumberInAndIsActiveTrue(int userId, List<String> truckNumber);

  /**
   * Ignores the active flag, so inactive requests not yet sent are included too.
   */
  List<EnableFastagRequest> findBySentToProviderIsFalse();

  @Override
  <S extends EnableFastagRequest> S save(S s);

  @Override
  <S extends EnableFastagRequest> List<S> saveAll(Iterable<S> iterable);
}
