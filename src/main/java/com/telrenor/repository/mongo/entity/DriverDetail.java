/*
 * Maps a driver's profile, contact and KYC data to the driver_detail Mongo collection, registered
 * with JaVers under the type name driver_detail. fromDto and toDtoObject convert to and from
 * DriverDetailDto. Both carry the id, name, phone number, home city, internet access flag, mobile,
 * truck number, personal details, known languages and additional properties. Supply user ids and
 * the KYC fields take part in neither conversion.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.DriverDetailDto;
import com.telrenor.common.dto.Mobile;
import com.telrenor.common.dto.PersonalDetails;

import java.util.List;
import java.util.Set;

import javax.validation.constraints.Pattern;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "driver_detail")
@TypeName("driver_detail")
@lombok.Getter
@lombok.Setter
@lombok.ToString(callSuper = true)
public class DriverDetail extends AbstractStringEntity {

  private static final long serialVersionUID = 6609194300705204298L;

  private Set<Integer> supplyUserIds;

  private String name;

  /**
   * The unique index lets only one driver document hold a given phone number. The pattern needs
   * exactly ten digits with a non-zero first digit: 9876543210 passes, while 0123456789 and
   * 987654321 fail.
   */
  @Indexed(unique = true)
  @Pattern(regexp = "[1-9]{1}[0-9]{9}$", message = "PHONE_NUMBER_INVALID")
  private String phoneNumber;

  private Mobile mobile;

  private String truckNumber;

  private List<String> knownLanguages;

  private String homeCity;

  private Boolean hasInternetAccess;

  private PersonalDetails personalDetails;

  /*
   * KYC details
   */
  private String aadharNumber;

  private String aadharCardUrl;

  private String aadharCardThumbnailUrl;

  private String panNumber;

  private String panCardUrl;

  private String panCardThumbnailUrl;

  private KYCStatus panCardVerificationStatus;

  private KYCStatus aadharCardVerificationStatus;

  /**
   * Every instance runs the base class onSave hook when it is constructed, including those built
   * by fromDto.
   */
  public DriverDetail() {
    super.onSave();
  }

  /**
   * Fields the DTO does not carry, namely the supply user ids and all KYC fields, stay null on the
   * returned entity.
   */
  public static DriverDetail fromDto(DriverDetailDto driverDetailDto) {
    DriverDetail driverDetail = new DriverDetail();
    driverDetail.setId(driverDetailDto.getId());
    driverDetail.setPhoneNumber(driverDetailDto.getPhoneNumber());
    driverDetail.setName(driverDetailDto.getName());
    driverDetail.setHomeCity(driverDetailDto.getHomeCity());
    driverDetail.setHasInternetAccess(driverDetailDto.getHasInternetAccess());
    driverDetail.setMobile(driverDetailDto.getMobile());
    driverDetail.setTruckNumber(driverDetailDto.getTruckNumber());
    driverDetail.setPersonalDetails(driverDetailDto.getPersonalDetails());
    driverDetail.setAdditionalProperties(driverDetailDto.getAdditionalProperties());
    driverDetail.setKnownLanguages(driverDetailDto.getKnownLanguages());
    return driverDetail;
  }

  public DriverDetailDto toDtoObject() {
    DriverDetailDto driverDetailDto =
        DriverDetailDto.builder()
            .id(this.getId())
            .name(this.name)
            .homeCity(this.homeCity)
            .hasInternetAccess(this.hasInternetAccess)
            .mobile(this.mobile)
            .truckNumber(this.truckNumber)
            .personalDetails(this.personalDetails)
            .knownLanguages(this.knownLanguages)
            .build();
    // Phone number and additional properties go in through setters after build, because the
    // builder chain above does not set them.
    driverDetailDto.setPhoneNumber(this.phoneNumber);
    driverDetailDto.setAdditionalProperties(this.getAdditionalProperties());
    return driverDetailDto;
  }
}
