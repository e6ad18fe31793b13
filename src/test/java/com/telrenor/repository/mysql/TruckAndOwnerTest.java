/*
 * Tests the truck, truck-owner, owner-detail, truck-info and driver repositories against MySQL,
 * along with the custom repository that joins trucks to their owners and owner details. The
 * `truck` and `owner` helpers save rows varying only in owner link and creation date, so the tests
 * control ordering and which trucks lack an owner. The cases cover lookups by user, number, phone
 * and API status. They show that deletes only deactivate rows, how joins treat trucks without an
 * owner, and that an empty or null exclusion set excludes nothing.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.OwnerDetail;
import com.telrenor.repository.mysql.entity.SupplierDriverDetail;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.TruckInfo;
import com.telrenor.repository.mysql.entity.TruckOwner;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.dto.TruckDetailsDto;
import com.telrenor.repository.mysql.entity.dto.TruckWithOwnerDetailsDto;
import com.telrenor.repository.mysql.repo.OwnerDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.SupplierDriverDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.TruckDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.TruckInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.TruckOwnerMySQLRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.TruckDetailCustomMySQLRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

class TruckAndOwnerTest extends RepositoryTestBase {

  @Autowired TruckDetailMySQLRepository truckRepository;
  @Autowired TruckInfoMySQLRepository truckInfoRepository;
  @Autowired TruckOwnerMySQLRepository truckOwnerRepository;
  @Autowired OwnerDetailMySQLRepository ownerDetailRepository;
  @Autowired TruckDetailCustomMySQLRepository truckCustomRepository;
  @Autowired UserMySQLRepository userRepository;
  @Autowired SupplierDriverDetailMySQLRepository supplierDriverRepository;

  /**
   * Builds a truck numbered "TN" plus a fresh id. A null ownerId makes an ownerless truck, and
   * `createdDate` is set by hand so the newest-first queries have a known order.
   */
  private TruckDetail truck(int userId, String phone, Integer ownerId, long createdDate) {
    TruckDetail truck = TruckDetail.newInstance(userId, "TN" + newId(), "Driver", phone, RequestSourceEnum.APP);
    truck.setTruckOwnerId(ownerId);
    truck.setCreatedDate(createdDate);
    return truckRepository.save(truck);
  }

  /**
   * A null ownerDetailId gives an owner with no owner-detail row.
   */
  private TruckOwner owner(Integer ownerDetailId) {
    TruckOwner owner = new TruckOwner("pan", "tds", "aadhar", "panT", "tdsT", "aadharT");
    owner.setOwnerId(ownerDetailId);
    return truckOwnerRepository.save(owner);
  }

  /**
   * Accepts any TruckDetailsDto subtype, so it also reads lists of TruckWithOwnerDetailsDto.
   */
  private static List<Integer> truckIds(List<? extends TruckDetailsDto> dtos) {
    return dtos.stream().map(dto -> dto.getTruckDetail().getId()).collect(Collectors.toList());
  }

  @Test
  void truckRegistryAndRcChecks() {
    String phone = "9" + newId();
    User user = userRepository.save(User.builder().name("U").phoneNumber(phone).tenantId(1).kycStatus(KYCStatus.COMPLETED).build());
    int userId = user.getId();
    // The two trucks share the user's phone as driver phone. The older truck gets a completed RC
    // status. The newer one gets a later activity time and a failed API status, and each is saved
    // again because the helper already persisted it.
    TruckDetail older = truck(userId, phone, null, 1000L);
    older.setRcVerificationStatus(KYCStatus.COMPLETED);
    truckRepository.save(older);
    TruckDetail newer = truck(userId, phone, null, 2000L);
    newer.setLastActivityTime(older.getLastActivityTime() + 1000);
    newer.setParivahanApiStatus(ParivahanApiResponseStatus.API_FAILURE);
    truckRepository.save(newer);
    List<String> numbers = Arrays.asList(older.getTruckNumber(), newer.getTruckNumber());

    assertThat(truckRepository.findByUserIdAndIdAndIsActive(userId, older.getId(), true).getTruckNumber()).isEqualTo(older.getTruckNumber());
    // A one-row page ordered by last activity time descending yields the newer truck.
    assertThat(truckRepository.findByUserIdAndIsActiveTrueOrderByLastActivityTimeDescLastUpdatedDateDesc(userId, PageRequest.of(0, 1)))
        .extracting(TruckDetail::getId).containsExactly(newer.getId());
    assertThat(truckRepository.findByTruckNumberInAndUserIdAndIsActive(numbers, userId, true)).hasSize(2);
    assertThat(truckRepository.getTruckIdByTruckNumberInAndIsActive(userId, numbers, true))
        .containsExactlyInAnyOrder(older.getId(), newer.getId());
    // A user id with no trucks matches nothing, even when the truck numbers exist under another
    // user.
    assertThat(truckRepository.getTruckIdByTruckNumberInAndIsActive(newId(), numbers, true)).isEmpty();
    // `contains` rather than an exact match, since the query returns active trucks of every user.
    assertThat(truckRepository.getActiveTruckIds()).contains(older.getId(), newer.getId());
    assertThat(truckRepository.findByTruckNumberAndParivahanApiStatus(newer.getTruckNumber(), ParivahanApiResponseStatus.API_FAILURE))
        .extracting(TruckDetail::getId).containsExactly(newer.getId());
    // Only trucks whose API status is a failure are listed, so the older truck's number is absent.
    assertThat(truckRepository.findParivahanRcApiFailureCases()).contains(newer.getTruckNumber()).doesNotContain(older.getTruckNumber());
    // Both active trucks carry the same driver phone, so the count is 2.
    assertThat(truckRepository.countByIsActiveTrueAndDriverPhoneNumber(phone)).isEqualTo(2);
    assertThat(truckRepository.findByUserIdAndIsActiveTrueAndIdNotIn(userId, Collections.singletonList(older.getId())))
        .extracting(TruckDetail::getId).containsExactly(newer.getId());
    assertThat(truckRepository.findByDriverPhoneNumberInAndIsActiveTrue(Collections.singletonList(phone))).hasSize(2);

    // A driver record for the same supplier and phone with a pending DL status feeds the status
    // query below.
    SupplierDriverDetail driver = new SupplierDriverDetail();
    driver.setSupplierId(userId);
    driver.setDriverPhoneNumber(phone);
    driver.setDlVerificationStatus(KYCStatus.PENDING);
    supplierDriverRepository.save(driver);
    // One row holding, in order, the older truck's RC status (COMPLETED), the driver's DL status
    // (PENDING) and the user's KYC status (COMPLETED), each as a string.
    assertThat(truckRepository.findRcDlAndUserKycStatuses(older.getId()))
        .containsExactly(new Object[] {"COMPLETED", "PENDING", "COMPLETED"});

    TruckInfo info = new TruckInfo();
    info.setTruckNumber(older.getTruckNumber());
    info.setVehicleTypeId(3);
    info.setHasGPS(true);
    truckInfoRepository.save(info);
    assertThat(truckInfoRepository.findByTruckNumberAndIsActiveTrue(older.getTruckNumber()).getVehicleTypeId()).isEqualTo(3);
    assertThat(truckInfoRepository.findByTruckNumberAndIsActiveTrue(older.getTruckNumber()).toDto().getHasGps()).isTrue();
    // Only the older truck has an info row, so the number lookup yields one id.
    assertThat(truckInfoRepository.findByTruckNumberInAndIsActiveTrue(numbers)).extracting(TruckInfo::getId).containsExactly(info.getId());
    // Deactivation is a flag set and saved: the active lookup then returns null, while the plain
    // number lookup still finds the row.
    info.setActive(false);
    truckInfoRepository.save(info);
    assertThat(truckInfoRepository.findByTruckNumberAndIsActiveTrue(older.getTruckNumber())).isNull();
    assertThat(truckInfoRepository.findByTruckNumber(older.getTruckNumber()).getId()).isEqualTo(info.getId());
  }

  @Test
  void softDeleteOfTrucksAndOwnersKeepsTheRows() {
    int userId = newId();
    TruckDetail truck = truck(userId, "9" + newId(), null, 1000L);
    TruckOwner owner = owner(null);

    // The unknown id -1 is passed alongside the real one to show it does not disturb the delete.
    truckRepository.deleteByIdIn(Arrays.asList(truck.getId(), -1));
    truckOwnerRepository.deleteByIdIn(Arrays.asList(owner.getId(), -1));

    // The rows survive with isActive false, so the lookup succeeds only when it asks for inactive
    // rows.
    assertThat(truckRepository.findByIdAndIsActive(truck.getId(), true)).isNull();
    assertThat(truckRepository.findByIdAndIsActive(truck.getId(), false)).isNotNull();
    assertThat(truckOwnerRepository.findByIdAndIsActive(owner.getId(), true)).isNull();
    assertThat(truckOwnerRepository.findByIdAndIsActive(owner.getId(), false)).isNotNull();
  }

  @Test
  void trucksWithTheirOwners() {
    int userId = newId();
    long created = System.currentTimeMillis() - newId();
    OwnerDetail ownerDetail = new OwnerDetail();
    ownerDetail.setPanCard("P" + newId());
    ownerDetailRepository.save(ownerDetail);
    TruckOwner owner = owner(ownerDetail.getId());
    TruckDetail first = truck(userId, "9" + newId(), owner.getId(), created);
    TruckDetail second = truck(userId, "9" + newId(), owner.getId(), created + 1);
    TruckDetail ownerless = truck(userId, "9" + newId(), null, created + 2);

    // All three trucks are returned, and the ownerless one carries a null owner instead of being
    // dropped.
    List<TruckDetailsDto> details = truckCustomRepository.getTruckDetails(userId);
    assertThat(details).hasSize(3);
    assertThat(details).filteredOn(dto -> dto.getTruckDetail().getId().equals(ownerless.getId()))
        .extracting(TruckDetailsDto::getTruckOwner).containsExactly((TruckOwner) null);
    assertThat(details).filteredOn(dto -> dto.getTruckDetail().getId().equals(first.getId()))
        .extracting(dto -> dto.getTruckOwner().getId()).containsExactly(owner.getId());

    // With the ownerless truck excluded, the rest come newest first: second (created + 1), then
    // first, each joined to its owner detail.
    List<TruckWithOwnerDetailsDto> withOwners = truckCustomRepository.getTruckWithOwnerDetails(userId, Collections.singleton(ownerless.getId()));
    assertThat(truckIds(withOwners)).containsExactly(second.getId(), first.getId());
    assertThat(withOwners.get(0).getOwnerDetail().getPanCard()).isEqualTo(ownerDetail.getPanCard());

    // With an owner id, only trucks of that owner in the id list come back, so the ownerless id is
    // filtered out.
    assertThat(truckCustomRepository.findByUserIdAndTruckOwnerIdAndTruckIdList(userId, owner.getId(), Arrays.asList(first.getId(), ownerless.getId())))
        .singleElement().satisfies(dto -> {
          assertThat(dto.getTruckDetail().getId()).isEqualTo(first.getId());
          assertThat(dto.getOwnerDetail().getId()).isEqualTo(ownerDetail.getId());
        });
    // A null owner id matches the truck that has no owner.
    assertThat(truckCustomRepository.findByUserIdAndTruckOwnerIdAndTruckIdList(userId, null, Collections.singletonList(ownerless.getId())))
        .singleElement().satisfies(dto -> assertThat(dto.getTruckOwner()).isNull());

    // One DTO per owner, holding that owner's most recently created truck: second, not first.
    Set<TruckWithOwnerDetailsDto> latestPerOwner = truckCustomRepository.getOwnerDetailsForUser(userId);
    assertThat(latestPerOwner).singleElement().satisfies(dto -> {
      assertThat(dto.getTruckDetail().getId()).isEqualTo(second.getId());
      assertThat(dto.getOwnerDetail().getId()).isEqualTo(ownerDetail.getId());
    });
    // A DTO built from the same owner detail counts as already present, so the set stays at one
    // element; that element is still not equal to the bare OwnerDetail.
    latestPerOwner.add(new TruckWithOwnerDetailsDto(ownerDetail));
    assertThat(latestPerOwner).hasSize(1);
    assertThat(latestPerOwner.iterator().next()).isNotEqualTo(ownerDetail);

    assertThat(truckIds(transactionTemplate.execute(status ->
        truckCustomRepository.findByUserIdAndTruckOwnerIdAndGlobalOwnerId(userId, owner.getId(), null))))
        .containsExactlyInAnyOrder(first.getId(), second.getId());
    // Owner id -1 matches no owner, yet the global owner id alone still finds both of the owner's
    // trucks.
    assertThat(truckIds(transactionTemplate.execute(status ->
        truckCustomRepository.findByUserIdAndTruckOwnerIdAndGlobalOwnerId(userId, -1, ownerDetail.getId()))))
        .containsExactlyInAnyOrder(first.getId(), second.getId());
    // The assertion expects all three trucks of the user for this search text.
    assertThat(truckIds(truckCustomRepository.autocomplete(userId, "ignored"))).hasSize(3);
    assertThat(truckCustomRepository.getTruckOwnerByIdAndUserId(owner.getId(), userId).getId()).isEqualTo(owner.getId());
    assertThat(truckCustomRepository.findByTruckIdAndTruckOwnerId(first.getId(), owner.getId()).getOwnerDetail().getId())
        .isEqualTo(ownerDetail.getId());
    assertThat(truckCustomRepository.findVerifiedTruckDetailsById(first.getId()).getTruckOwner().getId()).isEqualTo(owner.getId());
    // A truck with no owner yields null from the verified-details lookup.
    assertThat(truckCustomRepository.findVerifiedTruckDetailsById(ownerless.getId())).isNull();

    // The owner was saved without a name, so it matches the name-is-null query.
    assertThat(truckOwnerRepository.findByIdInAndNameIsNull(Collections.singletonList(owner.getId()))).hasSize(1);
    assertThat(ownerDetailRepository.findByPanCard(ownerDetail.getPanCard()).getId()).isEqualTo(ownerDetail.getId());
    assertThat(ownerDetailRepository.findByIdAndIsActiveTrue(ownerDetail.getId())).isNotNull();
  }

  @Test
  void anEmptyExclusionSetExcludesNothing() {
    int userId = newId();
    TruckOwner owner = owner(null);
    TruckDetail kept = truck(userId, "9" + newId(), owner.getId(), 1000L);
    TruckDetail other = truck(userId, "9" + newId(), owner.getId(), 2000L);

    // An empty set and a null set both leave both trucks in the result.
    assertThat(truckIds(truckCustomRepository.getTruckWithOwnerDetails(userId, new HashSet<>()))).hasSize(2);
    assertThat(truckIds(truckCustomRepository.getTruckWithOwnerDetails(userId, null))).hasSize(2);

    // Deactivates the user's trucks outside the kept list. The other truck survives only as an
    // inactive row, and the owner stays active.
    truckCustomRepository.deleteOtherTruckIdAndTruckOwner(userId, Collections.singletonList(kept.getId()), owner.getId());
    assertThat(truckRepository.findByUserIdAndIsActiveTrue(userId)).extracting(TruckDetail::getId).containsExactly(kept.getId());
    assertThat(truckRepository.findByIdAndIsActive(other.getId(), false)).isNotNull();
    assertThat(truckOwnerRepository.findByIdAndIsActive(owner.getId(), true)).isNotNull();

    // With an empty keep list every truck of the user is deactivated.
    truckCustomRepository.deleteOtherTruckIdAndTruckOwner(userId, Collections.emptyList(), owner.getId());
    assertThat(truckRepository.findByUserIdAndIsActiveTrue(userId)).isEmpty();
  }
}
