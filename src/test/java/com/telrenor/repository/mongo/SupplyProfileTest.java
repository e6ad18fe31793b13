/*
 * Tests supply-side MongoDB repositories in three areas. First, a geo query over POD centres that
 * filters by language and radius, sorts by distance, applies skip and limit, and prefixes image
 * URLs. Second, driver, guarantor, supplier and unverified-owner profiles, where the
 * ...IsActiveTrue lookups return null once a record is saved as inactive, driver phone numbers are
 * unique, and saving an owner leaves a Javers snapshot. Third, cached PAN, driving-licence and
 * registration records, looked up by their exact keys.
 */
package com.telrenor.repository.mongo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.within;

import com.rivigo.fleet.common.dto.kyc.NsdlPanDetailsResponseDto;
import com.rivigo.fleet.common.enums.NsdlPanStatus;
import com.telrenor.athena.base.dto.response.ImageResponseDto;
import com.telrenor.client.response.PodCenterResponse;
import com.telrenor.common.dto.PanCardDetailsDto;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.*;
import com.telrenor.repository.mongo.repo.dump.ParivahanDlMongoRepository;
import com.telrenor.repository.mongo.repo.dump.ParivahanRcMongoRepository;
import com.telrenor.repository.mongo.repo.supply.*;

import java.util.Collections;
import java.util.List;

import org.javers.core.Javers;
import org.javers.repository.jql.QueryBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.geo.GeoJsonPoint;

class SupplyProfileTest extends RepositoryTestBase {

  @Autowired PodCenterCustomMongoRepository podCenterCustomRepository;
  @Autowired PodCenterMongoRepository podCenterRepository;
  @Autowired PodUploadDetailsMongoRepository podUploadDetailsRepository;
  @Autowired DriverDetailMongoRepository driverDetailRepository;
  @Autowired DriverDetailCustomMongoReository driverDetailCustomRepository;
  @Autowired GuarantorDetailMongoRepository guarantorDetailRepository;
  @Autowired SupplierDetailsMongoRepository supplierDetailsRepository;
  @Autowired UnverifiedOwnerMongoRepository unverifiedOwnerRepository;
  @Autowired NsdlPanDataMongoRepository nsdlPanDataRepository;
  @Autowired ParivahanDlMongoRepository parivahanDlRepository;
  @Autowired ParivahanRcMongoRepository parivahanRcRepository;
  @Autowired Javers javers;

  /**
   * Builds an unsaved centre at the given point, with one image whose URLs are relative.
   * GeoJsonPoint takes longitude first, then latitude. The query adds the URL prefixes on the way
   * out, as the check at 244 shows.
   */
  private PodCenter podCenter(String langCode, String address, double lng, double lat) {
    PodCenter center = new PodCenter();
    center.setLangCode(langCode);
    center.setAddress(address);
    center.setName("centre " + address);
    center.setCoordinates(new GeoJsonPoint(lng, lat));
    ImageResponseDto image = new ImageResponseDto();
    image.setImageUrl("a.jpg");
    image.setThumbnailUrl("a-t.jpg");
    center.setPodCenterImages(Collections.singletonList(image));
    return center;
  }

  @Test
  void podCentresNearestFirstInTheLanguageWithSkipAndLimit() {
    String lang = "l" + newId(), other = "o" + newId();
    double lng = 77.0, lat = 28.0;
    // Three same-language centres lie 0.01, 0.02 and 0.03 degrees north of the query point and are
    // saved out of order, so the result order must come from the distance sort. The "other" centre
    // is in range but in another language. "beyond" sits on the far side of the globe, well
    // outside any radius used here.
    podCenterRepository.saveAll(List.of(podCenter(lang, "third", lng, lat + 0.03),
        podCenter(lang, "first", lng, lat + 0.01), podCenter(other, "other", lng, lat + 0.015),
        podCenter(lang, "second", lng, lat + 0.02), podCenter(lang, "beyond", lng + 180, -lat)));

    // The arguments are the point, a radius of 5, the language, skip 0, limit 10, and the two
    // image prefixes. Distances run about 1.11, 2.23 and 3.34 in the units of the check at 242, so
    // all three fall within 5.
    List<PodCenterResponse> all = podCenterCustomRepository.findByNearestLocation(lng, lat, 5L, lang, 0L, 10L, "img/", "thumb/");
    assertThat(all).extracting(PodCenterResponse::getAddress).containsExactly("first", "second", "third");
    PodCenterResponse first = all.get(0);
    // Along a meridian the distance is the angle in radians times 6378.1. Here 0.01 degrees is
    // 0.00017453 rad, which gives about 1.1132.
    assertThat(first.getDistance()).isCloseTo(Math.toRadians(0.01) * 6378.1, within(1e-6));
    assertThat(first.getMapView().getViews().get(0).getLatitude()).isEqualTo(lat + 0.01);
    assertThat(first.getPodCenterImages().get(0).getImageUrl()).isEqualTo("img/a.jpg");

    // With a radius of 2, only "first" (about 1.11) qualifies, and "second" (about 2.23) falls
    // outside.
    assertThat(podCenterCustomRepository.findByNearestLocation(lng, lat, 2L, lang, 0L, 10L, "", ""))
        .extracting(PodCenterResponse::getAddress).containsExactly("first");
    assertThat(podCenterCustomRepository.findByNearestLocation(lng, lat, 5L, lang, 1L, 1L, "", ""))
        .extracting(PodCenterResponse::getAddress).containsExactly("second");
    // A limit of 0 returns nothing rather than meaning "no limit". A null longitude on the next
    // line gives an empty list rather than an exception.
    assertThat(podCenterCustomRepository.findByNearestLocation(lng, lat, 5L, lang, 0L, 0L, "", "")).isEmpty();
    assertThat(podCenterCustomRepository.findByNearestLocation(null, lat, 5L, lang, 0L, 10L, "", "")).isEmpty();
    assertThat(podCenterRepository.findByLangCodeAndAddress(other, "other").getName()).isEqualTo("centre other");
    // This derived query has no radius, so all four centres in the language come back, "beyond"
    // included.
    assertThat(podCenterRepository.findByLangCodeOrderByLocationAsc(lang)).hasSize(4);

    PodUploadDetails upload = PodUploadDetails.builder().id((long) newId()).driverId(newId()).build();
    assertThat(upload.getLastUploadedByUserRole()).isZero();
    upload.addUploadedBy(2);
    upload.addImageType(7);
    podUploadDetailsRepository.save(upload);
    // findById on this repository returns the entity itself rather than an Optional. The uploaders
    // are read back as pairs whose first element is the role passed to addUploadedBy.
    PodUploadDetails read = podUploadDetailsRepository.findById(upload.getId());
    assertThat(read.getUploadedBy()).extracting(pair -> pair.getFirst()).containsExactly(2);
    assertThat(read.getImageTypeIds()).containsExactly(7);
  }

  @Test
  void supplyProfilesAndTheAuditedOwnerSave() {
    int supplyUserId = newId();
    String phone = String.valueOf(6_000_000_000L + newId());
    DriverDetail driver = new DriverDetail();
    driver.setName("driver");
    driver.setPhoneNumber(phone);
    driver.setHomeCity("city");
    driver.setSupplyUserIds(java.util.Set.of(supplyUserId, newId()));
    driverDetailRepository.save(driver);
    DriverDetail samePhone = new DriverDetail();
    samePhone.setPhoneNumber(phone);
    // A second driver with the same phone number is rejected with DuplicateKeyException, so the
    // phone number must be unique across drivers.
    assertThatThrownBy(() -> driverDetailRepository.save(samePhone)).isInstanceOf(DuplicateKeyException.class);
    DriverDetail inactive = new DriverDetail();
    inactive.setSupplyUserIds(java.util.Set.of(supplyUserId));
    inactive.setIsActive(false);
    driverDetailRepository.save(inactive);

    assertThat(driverDetailRepository.findBySupplyUserIdsAndIsActiveTrue(supplyUserId)).extracting(DriverDetail::getId).containsExactly(driver.getId());
    assertThat(driverDetailRepository.findByPhoneNumberAndIsActiveTrue(phone).getName()).isEqualTo("driver");
    assertThat(driverDetailRepository.findByIdAndIsActiveTrue(inactive.getId())).isNull();
    // findAllToMigrate spans the whole collection, so the result is filtered by this driver's id.
    // The returned document has the phone and supply user ids but no home city, so only some
    // fields are read.
    DriverDetail migrated = driverDetailCustomRepository.findAllToMigrate().stream()
        .filter(d -> driver.getId().equals(d.getId())).findFirst().get();
    assertThat(migrated.getPhoneNumber()).isEqualTo(phone);
    assertThat(migrated.getSupplyUserIds()).contains(supplyUserId);
    assertThat(migrated.getHomeCity()).isNull();

    GuarantorDetail guarantor = GuarantorDetail.builder().supplyUserId(supplyUserId).name("g").phoneNumber(phone).build();
    guarantorDetailRepository.save(guarantor);
    assertThat(guarantorDetailRepository.findBySupplyUserIdAndIsActiveTrue(supplyUserId)).extracting(GuarantorDetail::getName).containsExactly("g");
    assertThat(guarantorDetailRepository.findByIdAndIsActiveTrue(guarantor.getId()).getPhoneNumber()).isEqualTo(phone);

    SupplierDetails supplier = new SupplierDetails();
    supplier.setId(supplyUserId);
    supplier.setName("supplier");
    supplierDetailsRepository.save(supplier);
    assertThat(supplierDetailsRepository.findByIdAndIsActiveTrue(supplyUserId).toDto().getName()).isEqualTo("supplier");
    supplier.setIsActive(false);
    supplierDetailsRepository.save(supplier);
    assertThat(supplierDetailsRepository.findByIdAndIsActiveTrue(supplyUserId)).isNull();

    UnverifiedOwner owner = new UnverifiedOwner();
    owner.setSupplyUserId(supplyUserId);
    owner.setTruckNumber("TN" + supplyUserId);
    unverifiedOwnerRepository.save(owner);
    assertThat(unverifiedOwnerRepository.findBySupplyUserIdAndTruckNumber(supplyUserId, "TN" + supplyUserId).getId()).isEqualTo(owner.getId());
    // Exactly one Javers snapshot exists for this owner after a single save, so each save through
    // this repository is audited.
    assertThat(javers.findSnapshots(QueryBuilder.byInstanceId(owner.getId(), UnverifiedOwner.class).build())).hasSize(1);
  }

  @Test
  void governmentVerificationCaches() {
    PanCardDetailsDto pan = new PanCardDetailsDto();
    pan.setPanNumber("PAN" + newId());
    NsdlPanData panData = NsdlPanData.fromDto(new NsdlPanDetailsResponseDto(pan, null, NsdlPanStatus.VALID));
    nsdlPanDataRepository.save(panData);
    assertThat(nsdlPanDataRepository.findByIdAndIsActiveTrue(pan.getPanNumber()).toNsdlApiResponse().getStatus()).isEqualTo(NsdlPanStatus.VALID);
    panData.setIsActive(false);
    nsdlPanDataRepository.save(panData);
    assertThat(nsdlPanDataRepository.findByIdAndIsActiveTrue(pan.getPanNumber())).isNull();

    String licence = "DL" + newId();
    parivahanDlRepository.save(new ParivahanDlData(licence, "1990-01-01", null));
    assertThat(parivahanDlRepository.findByDrivingLicenseNumberAndDriverDob(licence, "1990-01-01").getDrivingLicenseNumber()).isEqualTo(licence);
    // The date of birth is matched as a plain string, so the same date in another format finds
    // nothing.
    assertThat(parivahanDlRepository.findByDrivingLicenseNumberAndDriverDob(licence, "01-01-1990")).isNull();

    String rc = "RC" + newId();
    parivahanRcRepository.save(new ParivahanRcData(rc, null));
    assertThat(parivahanRcRepository.findByRegistrationNumber(rc).getRegistrationNumber()).isEqualTo(rc);
  }
}
