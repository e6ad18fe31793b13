/*
 * Integration tests for the user, trip and KYC queries of the MySQL and Mongo repositories. Each
 * test saves its own users, demands, driver trips, Mongo KYC metadata and KYC rows through the
 * small helpers here. It then checks which of those rows each query returns. Shared tables may
 * hold other rows, so most checks first pass a result through ids, which keeps only the users the
 * test created. Checks on the custom repositories that return entities or raw Object[] rows run
 * inside transactionTemplate.execute.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.client.response.UserDetailWithKyc;
import com.telrenor.common.dto.request.AddressDocumentType;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.common.supply.enums.KycType;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.UserMetadata;
import com.telrenor.repository.mongo.repo.supply.UserMetadataMongoRepository;
import com.telrenor.repository.mysql.entity.AdvanceWalletPaymentInfo;
import com.telrenor.repository.mysql.entity.Captain;
import com.telrenor.repository.mysql.entity.DriverTrip;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;
import com.telrenor.repository.mysql.entity.UserKycStatus;
import com.telrenor.repository.mysql.entity.UserPaymentInfo;
import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;
import com.telrenor.repository.mysql.entity.dto.UserIdsWithLastMaxDate;
import com.telrenor.repository.mysql.repo.AdvanceWalletPaymentInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.CaptainRepository;
import com.telrenor.repository.mysql.repo.DriverTripMySQLRepository;
import com.telrenor.repository.mysql.repo.UserDemandWithStatusMySQLRepository;
import com.telrenor.repository.mysql.repo.UserKycStatusMysqlRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;
import com.telrenor.repository.mysql.repo.UserPaymentInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.DriverTripCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserKycStatusMySQLCustomRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class PeopleAndKycTest extends RepositoryTestBase {

  /**
   * Status id for demands that the trip-count queries count. In kycVerifiedCohortsByTripCount a
   * demand saved as ACCEPTED is not counted, while an IN_TRANSIT one is.
   */
  private static final int IN_TRANSIT = DemandSupplyStatusEnum.IN_TRANSIT.getId();

  @Autowired UserMySQLRepository userRepository;
  @Autowired UserDemandWithStatusMySQLRepository userDemandRepository;
  @Autowired DriverTripMySQLRepository driverTripRepository;
  @Autowired AdvanceWalletPaymentInfoMySQLRepository advancePaymentRepository;
  @Autowired DriverTripCustomMySQLRepository driverTripCustomRepository;
  @Autowired UserCustomMySQLRepository userCustomRepository;
  @Autowired UserMetadataMongoRepository userMetadataRepository;
  @Autowired UserPaymentInfoMySQLRepository userPaymentInfoRepository;
  @Autowired UserKycStatusMysqlRepository userKycStatusRepository;
  @Autowired UserKycStatusMySQLCustomRepository userKycStatusCustomRepository;
  @Autowired CaptainRepository captainRepository;
  @Autowired JdbcTemplate jdbcTemplate;

  /**
   * Saves a user with phone "9" + newId(), name "U" + phone, tenant 1 and app version 7. The 7 is
   * why the expected UserIdWithPhoneNumber rows below carry 7 in their third field.
   */
  private User user(KYCStatus kycStatus, Long createdDate) {
    String phone = "9" + newId();
    User user = User.builder().name("U" + phone).phoneNumber(phone).tenantId(1).appVersion(7).kycStatus(kycStatus).build();
    // createdDate is set after build so that the creation-window tests can place a user exactly on
    // or beside a bound; the one-argument overload passes null here.
    user.setCreatedDate(createdDate);
    return userRepository.save(user);
  }

  private User user(KYCStatus kycStatus) {
    return user(kycStatus, null);
  }

  /**
   * The trip id is "T" + newId(), so getDriverUserFromTripId and getDriverDetails can be checked
   * against this demand alone.
   */
  private UserDemandWithStatus demand(User supplier, long demandId, int status, Long tripEndDate) {
    return userDemandRepository.save(UserDemandWithStatus.builder().userId(supplier.getId()).demandId(demandId)
        .tripId("T" + newId()).demandStatusId(status).tripEndDate(tripEndDate).build());
  }

  /**
   * The active flag is set on the built entity before saving. Inactive trips are still found by
   * the POD and advance queries, but not by the queries that pick the driver of a demand.
   */
  private void trip(User driver, UserDemandWithStatus demand, int tripStatus, boolean active) {
    DriverTrip trip = DriverTrip.builder().driverId(driver.getId()).userDemandWithStatusId(demand.getId()).tripStatusCode(tripStatus).build();
    trip.setIsActive(active);
    driverTripRepository.save(trip);
  }

  /**
   * Writes a Mongo metadata document holding the KYC completion time that the verified-user
   * queries read. An inactive document is left out of those queries, as
   * kycVerifiedUsersAreReadFromMetadataDatesInAnOpenWindow checks.
   */
  private void kycCompletedOn(User user, long on, boolean active) {
    UserMetadata metadata = new UserMetadata();
    metadata.setUserId(user.getId());
    metadata.setKycCompletedOn(on);
    metadata.setIsActive(active);
    userMetadataRepository.save(metadata);
  }

  /**
   * Keeps the result order but drops every id not among the given users. For example, rows with
   * ids [5, 9, 12] and users {9, 12} give [9, 12].
   */
  private static List<Integer> ids(List<UserIdWithPhoneNumber> rows, User... mine) {
    List<Integer> own = Arrays.stream(mine).map(User::getId).collect(Collectors.toList());
    return rows.stream().map(UserIdWithPhoneNumber::getId).filter(own::contains).collect(Collectors.toList());
  }

  private static List<Integer> idsOf(User... users) {
    return Arrays.stream(users).map(User::getId).collect(Collectors.toList());
  }

  @Test
  void driversAndSuppliersOfADemandOrTrip() {
    // The supplier owns the demand, the driver has an active trip on it, and formerDriver has an
    // inactive one with the same status.
    User supplier = user(KYCStatus.PENDING), driver = user(KYCStatus.PENDING), formerDriver = user(KYCStatus.PENDING);
    long demandId = newId(), tripEnd = System.currentTimeMillis();
    int tripStatus = newId();
    UserDemandWithStatus demand = demand(supplier, demandId, IN_TRANSIT, tripEnd);
    trip(driver, demand, tripStatus, true);
    trip(formerDriver, demand, tripStatus, false);
    // The advance payment is linked only by demand id and carries the same status code as both
    // trips.
    AdvanceWalletPaymentInfo advance = new AdvanceWalletPaymentInfo();
    advance.setDemandId(demandId);
    advance.setStatus(tripStatus);
    // paidFrom is read before the save. The window passed below therefore runs from this instant
    // to the saved row's last-updated date.
    long paidFrom = System.currentTimeMillis();
    advance = advancePaymentRepository.save(advance);

    // Only the active trip's driver comes back, so formerDriver is filtered out here.
    assertThat(userRepository.getDriverUsersForDemandIdIn(Collections.singletonList(demandId))).extracting(User::getId)
        .containsExactly(driver.getId());
    assertThat(userRepository.getDriverUserFromTripId(demand.getTripId()).getId()).isEqualTo(driver.getId());
    // Passing tripEnd as both bounds still matches, so this window includes its bounds. Both
    // drivers come back regardless of the trip's active flag.
    assertThat(userRepository.getDriverUserPODUploadPending(tripStatus, tripEnd, tripEnd)).extracting(User::getId)
        .containsExactlyInAnyOrder(driver.getId(), formerDriver.getId());
    // With tripStatus + 1 as the first argument both drivers come back. Passing tripStatus itself
    // as that argument yields nothing.
    assertThat(userRepository.getDriverUserOnAdvancePaidActiveTrips(tripStatus + 1, tripStatus, paidFrom, advance.getLastUpdatedDate()))
        .extracting(User::getId).containsExactlyInAnyOrder(driver.getId(), formerDriver.getId());
    assertThat(userRepository.getDriverUserOnAdvancePaidActiveTrips(tripStatus, tripStatus, paidFrom, advance.getLastUpdatedDate())).isEmpty();

    transactionTemplate.execute(status -> {
      assertThat(driverTripCustomRepository.getDriverUserOnDemand(demandId).getId()).isEqualTo(driver.getId());
      // An unknown demand id gives null rather than an exception.
      assertThat(driverTripCustomRepository.getDriverUserOnDemand((long) newId())).isNull();
      // Each row is [supplier User, driver User]. Only the active driver forms a pair, so there is
      // one row.
      List<Object[]> pairs = driverTripCustomRepository.getSupplierAndDriverDetails(demandId);
      assertThat(pairs).hasSize(1);
      assertThat(((User) pairs.get(0)[0]).getId()).isEqualTo(supplier.getId());
      assertThat(((User) pairs.get(0)[1]).getId()).isEqualTo(driver.getId());
      // The unknown demand id in the list adds no row. The one row is [UserDemandWithStatus,
      // driver User].
      List<Object[]> details = driverTripCustomRepository.getDriverDetails(Arrays.asList(demandId, (long) newId()));
      assertThat(details).hasSize(1);
      assertThat(((UserDemandWithStatus) details.get(0)[0]).getTripId()).isEqualTo(demand.getTripId());
      assertThat(((User) details.get(0)[1]).getPhoneNumber()).isEqualTo(driver.getPhoneNumber());
      return null;
    });
  }

  @Test
  void kycVerifiedCohortsByTripCount() {
    // All five users complete KYC at base + 1, except late at base + 2. This lets the cutoffs
    // below fall between them.
    long base = 5_000_000_000L + newId();
    User none = user(KYCStatus.COMPLETED), unpaid = user(KYCStatus.COMPLETED), one = user(KYCStatus.COMPLETED),
        two = user(KYCStatus.COMPLETED), late = user(KYCStatus.COMPLETED);
    User[] all = {none, unpaid, one, two, late};
    for (User user : all) {
      kycCompletedOn(user, user == late ? base + 2 : base + 1, true);
    }
    // unpaid has only an ACCEPTED demand, so it counts as zero trips. one and late have one
    // IN_TRANSIT demand each, and two has two.
    demand(unpaid, newId(), DemandSupplyStatusEnum.ACCEPTED.getId(), null);
    demand(one, newId(), IN_TRANSIT, null);
    demand(two, newId(), IN_TRANSIT, null);
    demand(two, newId(), IN_TRANSIT, null);
    demand(late, newId(), IN_TRANSIT, null);

    assertThat(userCustomRepository.findUsersWhoHaveCompletedTrips()).contains(one.getId(), two.getId()).doesNotContain(unpaid.getId());
    // In the window [base, base + 3] only none and unpaid have zero trips.
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersWithZeroTripCountBetweenTime(base, base + 3), all))
        .containsExactlyInAnyOrderElementsOf(idsOf(none, unpaid));
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersWithZeroTripCount(base + 2), all))
        .containsExactlyInAnyOrderElementsOf(idsOf(none, unpaid));
    // Exactly one trip in the window: one and late; two has two. A count of 0 matches nobody, so
    // zero-trip users come only from the zero-trip queries.
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersBetweenTimeWithTripCount(base, base + 3, 1), all))
        .containsExactlyInAnyOrderElementsOf(idsOf(one, late));
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersBetweenTimeWithTripCount(base, base + 3, 0), all)).isEmpty();
    // late completed KYC exactly at base + 2 and is left out. The cutoff is therefore strict,
    // leaving only one.
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersWithTripCount(base + 2, 1), all)).containsExactly(one.getId());
    // Only two has more than one trip, so the count is compared with a strict greater-than.
    assertThat(ids(userCustomRepository.findKycVerifiedUsersHavingHigherTripCount(base + 3, 1), all)).containsExactly(two.getId());

    User noPayment = user(KYCStatus.ERRORS);
    // from sits one below the first user's last-updated date, so both ERRORS users fall inside
    // [from, till].
    long from = noPayment.getLastUpdatedDate() - 1;
    User withPayment = user(KYCStatus.ERRORS);
    userPaymentInfoRepository.save(UserPaymentInfo.builder().userId(withPayment.getId()).build());
    long till = System.currentTimeMillis() + 1;
    // With limit 100 both ids come back, noPayment first. The max date is withPayment's, the later
    // of the two.
    UserIdsWithLastMaxDate latest = userCustomRepository.findLatestUserIdsForKycStatus(KYCStatus.ERRORS, from, till, 100);
    assertThat(latest.getUserIds()).containsExactly(noPayment.getId(), withPayment.getId());
    assertThat(latest.getMaxLastUpdatedDate()).isEqualTo(withPayment.getLastUpdatedDate());
    // With limit 1 only noPayment is kept, and the max date drops to its own last-updated date.
    latest = userCustomRepository.findLatestUserIdsForKycStatus(KYCStatus.ERRORS, from, till, 1);
    assertThat(latest.getUserIds()).containsExactly(noPayment.getId());
    assertThat(latest.getMaxLastUpdatedDate()).isEqualTo(noPayment.getLastUpdatedDate());
    long paid = withPayment.getLastUpdatedDate() + 10;
    // The payment row's last-updated date is moved through plain SQL, 10 past the user row's date.
    // This lets the next window cover both dates.
    jdbcTemplate.update("update user_payment_info set last_updated_date = ? where user_id = ?", paid, withPayment.getId());
    // The window [paid - 10, paid] starts at withPayment's last-updated date and ends at the moved
    // payment date. It still returns no ids, and getUserIds is null, not an empty list.
    assertThat(userCustomRepository.findLatestUserIdsForKycStatus(KYCStatus.ERRORS, paid - 10, paid, 100).getUserIds()).isNull();
    // A window after every saved row also gives null ids.
    assertThat(userCustomRepository.findLatestUserIdsForKycStatus(KYCStatus.ERRORS, till, till + 1, 100).getUserIds()).isNull();
  }

  @Test
  void kycNotVerifiedCohortsUseAHalfOpenCreationWindow() {
    // The window is [start, start + 10). Each user sits on or beside a bound, has COMPLETED
    // status, or is given role 3.
    long start = 10L * newId(), end = start + 10;
    User atStart = user(KYCStatus.PENDING, start), beforeEnd = user(KYCStatus.ERRORS, end - 1), atEnd = user(KYCStatus.PENDING, end),
        beforeStart = user(KYCStatus.PENDING, start - 1), completed = user(KYCStatus.COMPLETED, start), fos = user(KYCStatus.PENDING, start);
    User[] all = {atStart, beforeEnd, atEnd, beforeStart, completed, fos};
    // The role is changed through plain SQL after the save. The user keeps PENDING status and a
    // createdDate of start.
    jdbcTemplate.update("update user set role = 3 where id = ?", fos.getId());

    List<UserIdWithPhoneNumber> window = userCustomRepository.findKycNotVerifiedUsersBetweenTime(start, end);
    // The window keeps its start and drops its end, so only atStart and beforeEnd match. ERRORS
    // counts as not verified, while COMPLETED users and the role 3 user are excluded.
    assertThat(ids(window, all)).containsExactlyInAnyOrderElementsOf(idsOf(atStart, beforeEnd));
    // A returned row holds the id, the phone, app version 7 from the helper, and null in its
    // fourth field.
    assertThat(window).filteredOn(row -> row.getId().equals(atStart.getId()))
        .containsExactly(new UserIdWithPhoneNumber(atStart.getId(), atStart.getPhoneNumber(), 7, null));
    // The cutoff is strict: atEnd, created exactly at end, is left out, while beforeStart is
    // included.
    assertThat(ids(userCustomRepository.findKycNotVerifiedOlderUsers(end), all))
        .containsExactlyInAnyOrderElementsOf(idsOf(atStart, beforeEnd, beforeStart));
  }

  @Test
  void kycVerifiedUsersAreReadFromMetadataDatesInAnOpenWindow() {
    // Completion times sit at base, base + 1 and base + 2, so the open window (base, base + 2)
    // holds only base + 1.
    long base = 10_000_000_000L + newId();
    User atStart = user(KYCStatus.COMPLETED), inside = user(KYCStatus.COMPLETED), atEnd = user(KYCStatus.COMPLETED),
        inactive = user(KYCStatus.COMPLETED), notCompleted = user(KYCStatus.PENDING);
    User[] all = {atStart, inside, atEnd, inactive, notCompleted};
    kycCompletedOn(atStart, base, true);
    kycCompletedOn(inside, base + 1, true);
    kycCompletedOn(atEnd, base + 2, true);
    kycCompletedOn(inactive, base + 1, false);
    kycCompletedOn(notCompleted, base + 1, true);

    // Only inside matches. atStart and atEnd sit on the open bounds, inactive has inactive
    // metadata, and notCompleted has PENDING status despite its metadata.
    assertThat(userCustomRepository.findKycVerifiedUsersBetweenTime(base, base + 2)).filteredOn(row -> ids(List.of(row), all).size() > 0)
        .containsExactly(new UserIdWithPhoneNumber(inside.getId(), inside.getPhoneNumber(), 7, null));
    // The strict cutoff base + 2 keeps atStart and inside. It drops atEnd, the inactive metadata
    // and the PENDING user.
    assertThat(ids(userCustomRepository.findKycVerifiedOldUsersWithZeroTripCount(base + 2), all))
        .containsExactlyInAnyOrderElementsOf(idsOf(atStart, inside));
    // The lower bound is open, so atEnd at base + 2 is not returned.
    assertThat(userCustomRepository.findKycVerifiedUsersBetweenTime(base + 2, base + 3)).isEmpty();
  }

  /**
   * The row id is the user id. The same error code is written for both the PAN and the address
   * document.
   */
  private UserKycStatus kyc(User user, String pan, String address, AddressDocumentType type, KycErrorCode error) {
    return userKycStatusRepository.save(UserKycStatus.builder().id(user.getId()).panNumber(pan).panErrorCode(error)
        .addressDocumentId(address).addressDocType(type).addressErrorCode(error).build());
  }

  @Test
  void kycStatusAndDuplicateDocumentChecks() {
    String pan = "P" + newId();
    User user = user(KYCStatus.COMPLETED), rejected = user(KYCStatus.COMPLETED), noKyc = user(KYCStatus.PENDING),
        neverRejected = user(KYCStatus.PENDING);
    // rejected and neverRejected reuse this user's PAN and address document. Only rejected carries
    // REJECTED.
    UserKycStatus own = kyc(user, pan, "A" + newId(), AddressDocumentType.AADHAAR_CARD, null);
    kyc(rejected, pan, own.getAddressDocumentId(), AddressDocumentType.AADHAAR_CARD, KycErrorCode.REJECTED);
    kyc(neverRejected, pan, own.getAddressDocumentId(), AddressDocumentType.AADHAAR_CARD, null);

    assertThat(userKycStatusRepository.getPanCardValue(user.getId())).isEqualTo(pan);
    // noKyc has no KYC row, so the map has no key for it.
    Map<Integer, UserKycStatus> statuses = userKycStatusRepository.getUserIdToKycStatusMap(idsOf(user, rejected, noKyc));
    assertThat(statuses).containsOnlyKeys(user.getId(), rejected.getId());
    assertThat(statuses.get(rejected.getId()).getPanErrorCode()).isEqualTo(KycErrorCode.REJECTED);
    assertThat(statuses.get(user.getId()).getAddressDocType()).isEqualTo(AddressDocumentType.AADHAAR_CARD);
    assertThat(statuses.get(user.getId()).getAgentPending(0)).isFalse();
    // Once the row is inactive, getPanCardValue returns null, so only active rows are read.
    own.setActive(false);
    userKycStatusRepository.save(own);
    assertThat(userKycStatusRepository.getPanCardValue(user.getId())).isNull();

    transactionTemplate.execute(status -> {
      for (KycType type : Arrays.asList(KycType.PAN_CARD, KycType.ADDRESS)) {
        // For both PAN and address, the match leaves out the user whose row is passed and the
        // REJECTED user, leaving only neverRejected.
        assertThat(userKycStatusCustomRepository.findSimilarKycUsers(own, type == KycType.PAN_CARD ? pan : own.getAddressDocumentId(), type)
            .getUsers()).extracting(UserDetailWithKyc::getId).containsExactly(neverRejected.getId());
      }
      // BANK_ACCOUNT finds nobody, even though the PAN value shared by neverRejected is passed.
      assertThat(userKycStatusCustomRepository.findSimilarKycUsers(own, pan, KycType.BANK_ACCOUNT).getUsers()).isEmpty();
      return null;
    });

    Captain captain = captainRepository.save(Captain.builder().userId(user.getId()).kycStatus(KYCStatus.COMPLETED).build());
    // This captain has no KYC status set and maps to NOT_INITIATED. rejected has no captain row,
    // so the map holds two entries.
    captainRepository.save(Captain.builder().userId(noKyc.getId()).build());
    assertThat(captainRepository.findByUserId(user.getId()).getId()).isEqualTo(captain.getId());
    assertThat(captainRepository.getUserIdToKycStatusMap(idsOf(user, noKyc, rejected)))
        .containsEntry(user.getId(), KYCStatus.COMPLETED).containsEntry(noKyc.getId(), KYCStatus.NOT_INITIATED).hasSize(2);
  }

  @Test
  void samePanAndSameAddressProofCountOnlyKycCompletedUsers() {
    String pan = "P" + newId(), doc = "A" + newId();
    User completed = user(KYCStatus.COMPLETED), pending = user(KYCStatus.PENDING), otherType = user(KYCStatus.COMPLETED),
        otherPan = user(KYCStatus.COMPLETED);
    // completed and pending share PAN and VOTER_ID document. otherType shares only the document,
    // under PASSPORT, and otherPan shares neither.
    kyc(completed, pan, doc, AddressDocumentType.VOTER_ID, null);
    kyc(pending, pan, doc, AddressDocumentType.VOTER_ID, null);
    kyc(otherType, pan + "X", doc, AddressDocumentType.PASSPORT, null);
    kyc(otherPan, pan + "X", doc + "X", AddressDocumentType.VOTER_ID, null);

    transactionTemplate.execute(status -> {
      // pending shares the PAN but is left out, because only KYC-completed users are returned.
      assertThat(userKycStatusCustomRepository.findUsersHavingSamePanNumberAndKycIsCompleted(pan))
          .containsExactly(new UserIdWithPhoneNumber(completed.getId(), completed.getPhoneNumber(), 7, null));
      // The address match needs both the document id and the type code: VOTER_ID finds only
      // completed, and PASSPORT finds only otherType.
      assertThat(userKycStatusCustomRepository.findUsersHavingSameAddressProofAndKycIsCompleted(doc, AddressDocumentType.VOTER_ID.getCode()))
          .extracting(UserIdWithPhoneNumber::getId).containsExactly(completed.getId());
      assertThat(userKycStatusCustomRepository.findUsersHavingSameAddressProofAndKycIsCompleted(doc, AddressDocumentType.PASSPORT.getCode()))
          .extracting(UserIdWithPhoneNumber::getId).containsExactly(otherType.getId());
      return null;
    });
  }
}
