/*
 * Exercises the Mongo repositories for mandatory KYC users, promotional campaigns, trips,
 * cancellations, issues, wallet transactions, statements, vouchers and Fastag status. Fresh ids
 * from newId keep each run's documents apart, and the tests check both hits and misses for each
 * finder.
 */
package com.telrenor.repository.mongo;

import static org.assertj.core.api.Assertions.assertThat;

import com.rivigo.fleet.common.enums.IssueType;
import com.rivigo.vyom.payment.client.dto.request.supplywallet.FastagRechargeRequest;
import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.base.enums.SupplyWalletTransferType;
import com.telrenor.common.dto.enums.FastagIdSavedEnum;
import com.telrenor.crm.backend.client.dto.enums.RequestCallStatus;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.FastagVehicleFetchStatus;
import com.telrenor.repository.mongo.entity.Issue;
import com.telrenor.repository.mongo.entity.KycPromotionalNotification;
import com.telrenor.repository.mongo.entity.TruckAccessoryPaymentVoucher;
import com.telrenor.repository.mongo.entity.UserDemand;
import com.telrenor.repository.mongo.entity.UserTripLoadCancel;
import com.telrenor.repository.mongo.entity.UserWalletStatementInfo;
import com.telrenor.repository.mongo.entity.WalletTransactionDetails;
import com.telrenor.repository.mongo.repo.supply.FastagVehicleFetchStatusRepository;
import com.telrenor.repository.mongo.repo.supply.IssueMongoRepository;
import com.telrenor.repository.mongo.repo.supply.KycPromotionalNotificationMongoRepository;
import com.telrenor.repository.mongo.repo.supply.TruckAccessoryPaymentVoucherRepository;
import com.telrenor.repository.mongo.repo.supply.TruckKycMandatoryUsersMongoRepository;
import com.telrenor.repository.mongo.repo.supply.UserDemandMongoRepository;
import com.telrenor.repository.mongo.repo.supply.UserTripLoadCancelMongoRepository;
import com.telrenor.repository.mongo.repo.supply.UserWalletStatementInfoMongoRepository;
import com.telrenor.repository.mongo.repo.supply.WalletTransactionDetailsMongoRepository;
import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class KycTripWalletTest extends RepositoryTestBase {

  @Autowired TruckKycMandatoryUsersMongoRepository kycMandatoryRepository;
  @Autowired KycPromotionalNotificationMongoRepository promotionalRepository;
  @Autowired UserDemandMongoRepository userDemandRepository;
  @Autowired UserTripLoadCancelMongoRepository cancelRepository;
  @Autowired IssueMongoRepository issueRepository;
  @Autowired WalletTransactionDetailsMongoRepository walletTransactionRepository;
  @Autowired UserWalletStatementInfoMongoRepository statementRepository;
  @Autowired TruckAccessoryPaymentVoucherRepository voucherRepository;
  @Autowired FastagVehicleFetchStatusRepository fastagStatusRepository;

  /**
   * Builds a user whose phone number is "9" followed by the id, so a later check can tie each
   * returned phone back to its id.
   */
  private static UserIdWithPhoneNumber user(int id) {
    return new UserIdWithPhoneNumber(id, "9" + id, 42, "en");
  }

  /**
   * Expects addUsers to store each user once, and fetchNextUsers to hand out users in batches
   * whose progress survives a save and reload.
   */
  @Test
  void kycMandatoryUsersAndPromotionalCampaign() {
    int first = newId(), second = newId();
    // first appears twice in this batch and second again in the next call; the lookups below
    // expect one document each.
    kycMandatoryRepository.addUsers(Arrays.asList(first, second, first));
    kycMandatoryRepository.addUsers(Collections.singletonList(second));
    // findByUserId throws when a user id is stored twice
    assertThat(kycMandatoryRepository.findByUserId(first).getUserId()).isEqualTo(first);
    assertThat(kycMandatoryRepository.findByUserId(second).getId()).isNotNull();
    assertThat(kycMandatoryRepository.findByUserId(newId())).isNull();

    KycPromotionalNotification campaign = new KycPromotionalNotification();
    // first + 1 cannot overflow because newId stays below Integer.MAX_VALUE.
    campaign.addUserIdsWithPhoneNumber(Arrays.asList(user(first), user(second), user(first + 1)));
    String id = promotionalRepository.save(campaign).getId();

    KycPromotionalNotification loaded = promotionalRepository.findById(id).get();
    // Takes two of the three users and advances the campaign's position, which the save persists.
    assertThat(loaded.fetchNextUsers(2)).hasSize(2);
    promotionalRepository.save(loaded);
    loaded = promotionalRepository.findById(id).get();
    // After reload only the third user remains, and the phone check shows the stored rows kept
    // their id and phone pairing.
    assertThat(loaded.fetchNextUsers(2)).hasSize(1).allMatch(u -> u.getPhoneNumber().equals("9" + u.getId()));
    // The same loaded object also advanced in memory, so a third call finds nothing.
    assertThat(loaded.fetchNextUsers(2)).isEmpty();
  }

  /**
   * Expects the isActive finders to hide a deactivated trip, the plain id finders to return it,
   * and a repeated save of one cancellation to replace its reason.
   */
  @Test
  void tripsCancellationsAndIssues() {
    int userId = newId();
    String trip = "T" + newId(), closed = "T" + newId();
    userDemandRepository.saveAll(Arrays.asList(
        new UserDemand(userId, trip, 7L, "C1", "Coupon", RequestSourceEnum.APP),
        new UserDemand(userId, closed, 8L, null, null, RequestSourceEnum.APP)));
    // Read through the active finder, then saved inactive, so this is the trip the active queries
    // must leave out.
    UserDemand inactive = userDemandRepository.findByIdAndIsActiveTrue(closed);
    inactive.setIsActive(false);
    userDemandRepository.save(inactive);

    UserDemand demand = userDemandRepository.findByUserIdAndIdAndIsActiveTrue(userId, trip);
    // Coupon code C1 makes this a coupon trip, and the brokerage flag reads false rather than
    // null.
    assertThat(demand.isCouponEnabledTrip()).isTrue();
    assertThat(demand.getIsBrokerageModelEnabled()).isFalse();
    assertThat(userDemandRepository.findByUserIdAndIdAndIsActiveTrue(userId + 1, trip)).isNull();
    assertThat(userDemandRepository.findByIdAndIsActiveTrue(closed)).isNull();
    assertThat(userDemandRepository.findByIdInAndIsActiveTrue(Arrays.asList(trip, closed)))
        .extracting(UserDemand::getId).containsExactly(trip);
    // findByIdIn ignores isActive and skips the unknown id.
    assertThat(userDemandRepository.findByIdIn(Arrays.asList(trip, closed, "T-none")))
        .extracting(UserDemand::getId).containsExactlyInAnyOrder(trip, closed);

    UserTripLoadCancel cancel = new UserTripLoadCancel();
    cancel.setTripId(trip);
    cancel.setUserId(userId);
    cancel.setCancelReason("late");
    cancelRepository.save(cancel);
    cancel.setCancelReason("price");
    // The same object is saved twice; findByTripId below expects one document holding the later
    // reason.
    cancelRepository.save(cancel);
    assertThat(cancelRepository.findByTripId(trip).getCancelReason()).isEqualTo("price");
    assertThat(cancelRepository.findByTripId(closed)).isNull();

    String issueId = "I" + newId();
    issueRepository.saveAll(Arrays.asList(
        Issue.createIssue(issueId, userId, EntityType.NEW_USER, trip, 7L, "B1", IssueType.OTHER, "broken"),
        Issue.createIssue("I" + newId(), userId, EntityType.NEW_USER, closed, 8L, "B2", IssueType.OTHER, "late")));
    // Both issues come back with OPEN status and APP source, neither of which is passed to
    // createIssue.
    assertThat(issueRepository.findByUserId(userId)).hasSize(2)
        .allMatch(i -> i.getIssueStatus() == RequestCallStatus.OPEN && i.getRequestSource() == RequestSourceEnum.APP);
    // The lookup by id list skips the unknown id, and the trip id shows which issue matched.
    assertThat(issueRepository.findByIdIn(Arrays.asList(issueId, "I-none")))
        .extracting(Issue::getTripId).containsExactly(trip);
  }

  /**
   * Expects active-only finders to drop deactivated rows, statements to come newest first, and
   * voucher checks to read expiry, fos id and transaction from the stored document.
   */
  @Test
  void walletStatementsVouchersAndFastagStatus() {
    int userId = newId();
    String txn = "W" + newId();
    walletTransactionRepository.save(WalletTransactionDetails.newFastagInstance(userId, txn, new FastagRechargeRequest()));
    WalletTransactionDetails transfer = walletTransactionRepository.findByIdAndTransferTypeAndIsActiveTrue(txn, SupplyWalletTransferType.FASTAG);
    assertThat(transfer.toDto().getUserId()).isEqualTo(userId);
    assertThat(transfer.getFastagRechargeDetails()).isNotNull();
    // The Fastag recharge details survive a toDto and fromDto round trip.
    assertThat(WalletTransactionDetails.fromDto(transfer.toDto()).getFastagRechargeDetails()).isNotNull();
    transfer.setIsActive(false);
    walletTransactionRepository.save(transfer);
    assertThat(walletTransactionRepository.findByIdAndIsActiveTrue(txn)).isNull();

    String email = userId + "@mail.test";
    // Each statement spans a from and a to time; the expected id below, userId_2000_3000, joins
    // the user with the newer one's two times.
    UserWalletStatementInfo older = UserWalletStatementInfo.fetchUserWalletStatementInfo(userId, email, "p1", "e1", null, 1000L, 2000L);
    UserWalletStatementInfo newer = UserWalletStatementInfo.fetchUserWalletStatementInfo(userId, email, "p2", "e2", null, 2000L, 3000L);
    // Makes newer's lastUpdatedDate strictly greater than older's, so the descending sort picks it
    // without a tie.
    newer.setLastUpdatedDate(older.getLastUpdatedDate() + 1);
    statementRepository.save(older);
    statementRepository.save(newer);
    assertThat(statementRepository.findTopByUserIdAndEmailIdAndIsActiveTrueOrderByLastUpdatedDateDesc(userId, email).getId())
        .isEqualTo(userId + "_2000_3000");
    newer.setIsActive(false);
    statementRepository.save(newer);
    // With newer inactive, the top active match falls back to older, whose PDF URL is p1.
    assertThat(statementRepository.findTopByUserIdAndEmailIdAndIsActiveTrueOrderByLastUpdatedDateDesc(userId, email).getPdfUrl())
        .isEqualTo("p1");

    String code = "V" + newId();
    TruckAccessoryPaymentVoucher voucher = new TruckAccessoryPaymentVoucher();
    voucher.setCode(code);
    // One second in the past, so checkIfExpired must report true.
    voucher.setExpiryDate(System.currentTimeMillis() - 1000);
    voucher.setTransactionId(5L);
    // checkIfFosIdMatches reads this id back after the save.
    voucher.addFosId(userId);
    voucherRepository.save(voucher);
    TruckAccessoryPaymentVoucher stored = voucherRepository.findByCode(code);
    assertThat(stored.checkIfFosIdMatches(userId)).isTrue();
    assertThat(stored.checkIfExpired()).isTrue();
    assertThat(stored.checkIfTransactionMatches(5L)).isTrue();
    assertThat(voucherRepository.findByCode(code + "x")).isNull();

    // Fastag status is keyed by the user id as a string together with the Fastag id.
    String user = String.valueOf(userId), fastag = "F" + newId();
    fastagStatusRepository.save(new FastagVehicleFetchStatus(user, fastag, FastagIdSavedEnum.SAVED));
    assertThat(fastagStatusRepository.findByUserIdAndFastagId(user, fastag).getStatus()).isEqualTo(FastagIdSavedEnum.SAVED);
    // The In finder skips the unknown Fastag id.
    assertThat(fastagStatusRepository.findByUserIdAndFastagIdIn(user, Arrays.asList(fastag, "F-none")))
        .extracting(FastagVehicleFetchStatus::getFastagId).containsExactly(fastag);
  }
}
