/*
 * Holds driver details per supplier, including the outcome of a Parivahan licence check. Failed
 * checks are gathered as distinct licence and date-of-birth pairs, and the rows for each pair are
 * then reloaded by status.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;
import com.telrenor.repository.mysql.entity.SupplierDriverDetail;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SupplierDriverDetailMySQLRepository extends CrudRepository<SupplierDriverDetail, Integer> {
  SupplierDriverDetail findBySupplierIdAndDriverId(Integer supplierId, Integer driverId);

  SupplierDriverDetail findBySupplierIdAndDriverPhoneNumber(Integer supplierId, String driverPhoneNumber);

  /**
   * Each Object[] holds driver_dob at index 0 and license_number at index 1, the reverse of the
   * next finder's argument order.
   */
  @Query(value = "select driver_dob, license_number from supplier_driver_detail where parivahan_api_status = 'API_FAILURE' group by driver_dob,license_number", nativeQuery = true)
  List<Object[]> findParivahanDlApiFailureCases();

  List<SupplierDriverDetail> findByLicenseNumberAndDriverDobAndParivahanApiStatus(String licenseNumber, String driverDob, ParivahanApiResponseStatus apiStatus);

  <S extends SupplierDriverDetail> S save(S supplierDriverDetail);
}
