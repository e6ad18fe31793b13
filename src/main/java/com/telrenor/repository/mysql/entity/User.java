/*
 * Maps a row of the user table to a JPA entity audited by Hibernate Envers, so changes to its
 * columns are kept in audit history. Lombok generates the accessors, builder, constructors,
 * toString, and an equals and hashCode that also include the inherited fields. Two methods copy a
 * subset of the fields into response objects, and one checks the stored coordinates through
 * GeoUtility.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.utility.GeoUtility;
import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.client.response.UserDetailDto;
import com.telrenor.client.response.UserDetailWithKyc;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.Audited;

@EqualsAndHashCode(callSuper = true)
@Audited
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Entity
@Table(name = "user")
public class User extends AbstractIntegerEntity {

  @Column(name = "name")
  private String name;

  @Column(name = "phone_number")
  private String phoneNumber;

  @Column(name = "tenant_id")
  private Integer tenantId;

  /**
   * Left out of INSERT statements, so a value set before the first save is not written; later
   * updates do write it.
   */
  @Column(name = "language_code", insertable = false)
  private String languageCode;

  @Column(name = "profile_pic")
  private String profilePic;

  /**
   * Stored as the enum constant's name rather than its ordinal. Instances made with the
   * no-argument constructor start as NOT_INITIATED.
   */
  @Column(name = "kyc_status", columnDefinition = "enum('TEST')")
  @Enumerated(EnumType.STRING)
  private KYCStatus kycStatus = KYCStatus.NOT_INITIATED;

  /**
   * Latitude and longitude are held as Double but stored with twelve decimal places, so values
   * read back may be rounded.
   */
  @Column(name = "latitude", columnDefinition = "DECIMAL(18,12)")
  private Double latitude;

  @Column(name = "longitude", columnDefinition = "DECIMAL(18,12)")
  private Double longitude;

  /**
   * Like languageCode, never written on insert; DECIMAL(4,2) holds values up to 99.99.
   */
  @Column(name = "rating", insertable = false, columnDefinition = "DECIMAL(4,2)")
  private Double rating;

  @Column(name = "app_version")
  private Integer appVersion;

  @Column(name = "geo_populater")
  private Integer geoPopulater;

  @Column(name = "user_assured")
  private Integer userAssuredInfo;

  @Column(name = "source")
  @Enumerated(EnumType.STRING)
  private RequestSourceEnum source;

  /**
   * Instances made with the no-argument constructor start with the id of EntityType.NEW_USER.
   */
  @Column(name = "actual_role")
  private Integer actualRole = EntityType.NEW_USER.getId();

  @Column(name = "selected_role")
  private Integer selectedRole;

  /**
   * Copies the id, name, phone number, app version (as version) and KYC status into a new response
   * object; getUserDetail below does the same without the KYC status.
   */
  public UserDetailWithKyc getUserDetailWithKyc() {
    UserDetailWithKyc userDetailWithKyc = new UserDetailWithKyc();
    userDetailWithKyc.setId(this.getId());
    userDetailWithKyc.setName(getName());
    userDetailWithKyc.setPhoneNumber(phoneNumber);
    userDetailWithKyc.setVersion(appVersion);
    userDetailWithKyc.setKycStatus(kycStatus);
    return userDetailWithKyc;
  }

  public UserDetailDto getUserDetail() {
    UserDetailDto userDetailDto = new UserDetailDto();
    userDetailDto.setId(this.getId());
    userDetailDto.setName(getName());
    userDetailDto.setPhoneNumber(phoneNumber);
    userDetailDto.setVersion(appVersion);
    return userDetailDto;
  }

  /**
   * Passes both stored coordinates, which are nullable Double values, to GeoUtility and returns
   * its verdict.
   */
  public boolean isLatLngValid() {
    return GeoUtility.isLatLngValid(latitude, longitude);
  }
}
