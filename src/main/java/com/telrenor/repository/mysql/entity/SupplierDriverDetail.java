/*
 * Maps one supplier_driver_detail row holding a driver's name, phone, birth date and licence
 * number, along with the outcome of licence verification. The row links to a supplier and a driver
 * through plain integer ids rather than JPA relations. The class is Envers-audited, so each change
 * to these columns is also written as a revision to the audit history. Lombok generates accessors
 * and constructors, and its equals and hashCode use only the fields declared here, not the
 * inherited id.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.client.enums.ParivahanDlVehicleType;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;
import com.telrenor.repository.mysql.converter.KycErrorCodeConverter;
import com.telrenor.repository.mysql.converter.KycStatusStringConverter;
import com.telrenor.repository.mysql.converter.ParivahanApiStatusConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "supplier_driver_detail")
@Audited
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class SupplierDriverDetail extends AbstractIntegerEntity {

  @Column(name = "supplier_id")
  private Integer supplierId;

  @Column(name = "driver_id")
  private Integer driverId;

  @Column(name = "driver_name")
  private String driverName;

  @Column(name = "driver_phone_number")
  private String driverPhoneNumber;

  /**
   * Date of birth is free text, and this mapping imposes no format on it.
   */
  @Column(name = "driver_dob")
  private String driverDob;

  @Column(name = "license_number")
  private String licenseNumber;

  @Column(name = "vehicle_type_on_license")
  @Enumerated(EnumType.STRING)
  private ParivahanDlVehicleType vehicleTypeOnLicense;

  @Column(name = "dl_url")
  private String dlUrl;

  @Column(name = "dl_thumbnail_url")
  private String dlThumbnailUrl;

  @Column(name = "dl_expiry_date")
  private Long dlExpiryDate;

  @Column(name = "last_dl_verification_time")
  private Long lastDlVerificationTime;

  @Column(name = "dl_error_code")
  @Convert(converter = KycErrorCodeConverter.class)
  private KycErrorCode dlErrorCode;

  @Column(name = "dl_verification_status")
  @Convert(converter = KycStatusStringConverter.class)
  private KYCStatus dlVerificationStatus;

  @Column(name = "parivahan_api_status")
  @Convert(converter = ParivahanApiStatusConverter.class)
  private ParivahanApiResponseStatus parivahanApiStatus;
}
