/*
 * Saves payment-side rows and checks the repositories that read them: accepted prices, cash-pickup
 * preferences, demand status counts, balance and advance-wallet payments, fuel recharges,
 * transfers, PAN tax records, invoices and incentives. The helpers chain together: price() saves a
 * price in a payment status, demand() links a user's demand to a price and optional truck, and
 * priced() does both. Custom-repository calls go through inTransaction. preference() and advance()
 * pause before saving so that successive rows get distinct timestamps, which the "latest"
 * orderings and strict date cut-offs rely on.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.common.supply.enums.InvoiceTypeEnum;
import com.telrenor.common.supply.enums.UserPaymentModeEnum;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.*;
import com.telrenor.repository.mysql.entity.enums.InvoiceGenerationStatus;
import com.telrenor.repository.mysql.repo.*;
import com.telrenor.repository.mysql.repo.custom.UserCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserDemandStatusCustomMySQLRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SortOrder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PaymentTest extends RepositoryTestBase {

  /**
   * Demand-status id and payment-mode string used as the default demand status and preference
   * type.
   */
  private static final int ACCEPTED = DemandSupplyStatusEnum.ACCEPTED.getId();
  private static final String CASH = UserPaymentModeEnum.CASH_PICKUP.getMode();

  @Autowired UserDemandAcceptPriceRepository acceptPriceRepository;
  @Autowired UserPaymentPreferenceMySQLRepository preferenceRepository;
  @Autowired UserDemandWithStatusMySQLRepository demandRepository;
  @Autowired UserDemandStatusCustomMySQLRepository demandCustomRepository;
  @Autowired BalancePaymentInfoMySQLRepository balanceRepository;
  @Autowired AdvanceWalletPaymentInfoMySQLRepository advanceRepository;
  @Autowired FuelRechargeRecordRepository rechargeRepository;
  @Autowired OtherBankAccountTransferRepository transferRepository;
  @Autowired TruckDetailMySQLRepository truckDetailRepository;
  @Autowired PanCardToTdsMySQLRepository panToTdsRepository;
  @Autowired PanCardToDemandAmountMySQLRepository panToDemandAmountRepository;
  @Autowired UserCustomMySQLRepository userCustomRepository;
  @Autowired UserMySQLRepository userRepository;
  @Autowired UserKycStatusMysqlRepository kycRepository;
  @Autowired InvoiceInfoRepository invoiceRepository;
  @Autowired IncentiveHistoryMySQLRepository incentiveHistoryRepository;
  @Autowired IncentiveTriggerRepository incentiveTriggerRepository;
  @Autowired PilotIncentivePaymentInfoRepository incentivePaymentRepository;

  /**
   * Every price has total 1000 and advance 800; `status` is a payment-status code, not a demand
   * status.
   */
  private UserDemandAcceptPrice price(int status) {
    return acceptPriceRepository.save(UserDemandAcceptPrice.builder().totalPrice(1000).advancePrice(800).status(status).build());
  }

  /**
   * priceId and truckId are boxed, so a demand can be saved with no truck by passing null.
   */
  private UserDemandWithStatus demand(int userId, long demandId, int demandStatusId, Integer priceId, Integer truckId) {
    return demandRepository.save(UserDemandWithStatus.builder().userId(userId).demandId(demandId)
        .demandStatusId(demandStatusId).acceptPriceId(priceId).truckId(truckId).build());
  }

  /**
   * Always a cash-pickup preference for 800, the helper prices' advance amount.
   */
  private UserPaymentPreference preference(int priceId, boolean active) {
    UserPaymentPreference preference = UserPaymentPreference.builder().acceptPriceId(priceId).type(CASH).totalAmount(800d).build();
    preference.setActive(active);
    pause();
    return preferenceRepository.save(preference);
  }

  /** A demand of the user in the given demand status whose price is in the given payment status. */
  private UserDemandAcceptPrice priced(int userId, int paymentStatus, int demandStatusId) {
    UserDemandAcceptPrice price = price(paymentStatus);
    demand(userId, newId(), demandStatusId, price.getId(), null);
    return price;
  }

  /**
   * Sleeps 3 ms so consecutive saves fall in different milliseconds. An interrupt becomes an
   * unchecked exception and fails the test.
   */
  private static void pause() {
    try {
      Thread.sleep(3);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Runs the supplier inside transactionTemplate and returns its value, so the custom queries can
   * be used directly inside assertions.
   */
  private <T> T inTransaction(java.util.function.Supplier<T> call) {
    return transactionTemplate.execute(status -> call.get());
  }

  @Test
  void acceptedPriceCashAndPendingAdvance() {
    int userId = newId();
    long cashDemand = newId();
    // Four accepted demands for one user: an INITIATED price with one active preference, then
    // NOT_INITIATED prices with two active preferences, with none, and with only an inactive one.
    UserDemandAcceptPrice cashPrice = price(PaymentStatusEnum.INITIATED.getCode());
    demand(userId, cashDemand, ACCEPTED, cashPrice.getId(), null);
    UserPaymentPreference cash = preference(cashPrice.getId(), true);
    UserDemandAcceptPrice twoPrefs = priced(userId, PaymentStatusEnum.NOT_INITIATED.getCode(), ACCEPTED);
    UserPaymentPreference older = preference(twoPrefs.getId(), true);
    UserPaymentPreference newer = preference(twoPrefs.getId(), true);
    UserDemandAcceptPrice noPref = priced(userId, PaymentStatusEnum.NOT_INITIATED.getCode(), ACCEPTED);
    UserDemandAcceptPrice inactivePref = priced(userId, PaymentStatusEnum.NOT_INITIATED.getCode(), ACCEPTED);
    preference(inactivePref.getId(), false);

    // An INITIATED price reports the advance as initiated.
    assertThat(acceptPriceRepository.findByIdAndIsActiveTrue(cashPrice.getId()).isAdvanceInitiated()).isTrue();
    assertThat(acceptPriceRepository.findActiveByDemandId(cashDemand).getId()).isEqualTo(cashPrice.getId());
    assertThat(acceptPriceRepository.findByDemandIdIn(Collections.singleton(cashDemand)))
        .extracting(UserDemandAcceptPrice::getId).containsExactly(cashPrice.getId());
    // A cut-off of now + 1 ms includes rows saved up to now.
    assertThat(acceptPriceRepository.findByStatusInAndIsActiveAndLastUpdatedDateLessThan(
        Collections.singletonList(1), true, System.currentTimeMillis() + 1)).extracting(UserDemandAcceptPrice::getId).contains(cashPrice.getId());
    assertThat(preferenceRepository.findByAcceptPriceIdAndIsActive(twoPrefs.getId(), true)).hasSize(2);
    // The unmatched id -1 is dropped, leaving the two active preferences.
    assertThat(preferenceRepository.findByIdInAndIsActiveTrue(Arrays.asList(cash.getId(), older.getId(), -1))).hasSize(2);

    // Only the INITIATED demand with an active cash preference counts as awaiting cash.
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsAwaitingCash(userId, ACCEPTED))).isEqualTo(1);
    // All four demands count as pending advance whether or not they have a preference, since none
    // is COMPLETED.
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsPendingAdvance(Collections.singletonList(userId)))).isEqualTo(4);
    // Sorted ascending, the demands come back in the order they were saved here. Column 1 holds
    // the price and column 2 the chosen preference.
    List<Object[]> rows = inTransaction(() -> demandCustomRepository.getDemandsPendingAdvance(userId, null, null, 10,
        ACCEPTED, PaymentStatusEnum.COMPLETED.getCode(), SortOrder.ASCENDING));
    // One row per demand: the latest active preference, or none.
    assertThat(rows).extracting(row -> ((UserDemandAcceptPrice) row[1]).getId())
        .containsExactly(cashPrice.getId(), twoPrefs.getId(), noPref.getId(), inactivePref.getId());
    assertThat(rows).extracting(row -> row[2] == null ? null : ((UserPaymentPreference) row[2]).getId())
        .containsExactly(cash.getId(), newer.getId(), null, null);
  }

  @Test
  void awaitingCashCountsActiveCashPickupStrictlyBetweenNotInitiatedAndCompleted() {
    int userId = newId();
    // Accepted demands with active cash preferences in payment statuses 0, 1, 49 and 50. The
    // expected count of 2 leaves out both end values.
    for (int status : new int[] {0, 1, 49, 50}) {
      preference(priced(userId, status, ACCEPTED).getId(), true);
    }
    // Excluded from the ACCEPTED count in turn: an inactive preference, a demand in IN_TRANSIT
    // (counted only under its own status, hence 1 below), and a demand with no preference.
    preference(priced(userId, 1, ACCEPTED).getId(), false);
    preference(priced(userId, 1, DemandSupplyStatusEnum.IN_TRANSIT.getId()).getId(), true);
    priced(userId, 1, ACCEPTED);
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsAwaitingCash(userId, ACCEPTED))).isEqualTo(2);
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsAwaitingCash(userId, DemandSupplyStatusEnum.IN_TRANSIT.getId()))).isEqualTo(1);
  }

  @Test
  void pendingAdvanceCountsAcceptedDemandsBelowCompletedAcrossUsers() {
    int userId = newId();
    int otherUserId = newId();
    // Of this user's demands only the first counts: the others are COMPLETED, IN_TRANSIT, or an
    // inactive demand. The other user's status-0 demand raises the two-user count to 2.
    priced(userId, 49, ACCEPTED);
    priced(userId, PaymentStatusEnum.COMPLETED.getCode(), ACCEPTED);
    priced(userId, 1, DemandSupplyStatusEnum.IN_TRANSIT.getId());
    // Saved active and then re-saved inactive, so the demand row exists but is filtered out.
    UserDemandWithStatus inactive = demand(userId, newId(), ACCEPTED, price(1).getId(), null);
    inactive.setIsActive(false);
    demandRepository.save(inactive);
    priced(otherUserId, 0, ACCEPTED);
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsPendingAdvance(Collections.singletonList(userId)))).isEqualTo(1);
    assertThat(inTransaction(() -> demandCustomRepository.getCountOfDemandsPendingAdvance(Arrays.asList(userId, otherUserId)))).isEqualTo(2);
  }

  @Test
  void balanceFuelAdvanceRechargeAndTransfers() {
    int userId = newId();
    long demandId = newId();
    BalancePaymentInfo balance = balanceRepository.save(BalancePaymentInfo.builder().demandId(demandId).userId(userId)
        .paymentStatusId(PaymentStatusEnum.INITIATED.getCode()).amount(200).detailedPaymentStatusList(Arrays.asList(0, 1)).build());
    // No reference number is set on the builder, so a non-empty value means one is generated on
    // save.
    assertThat(balance.getPaymentReferenceNumber()).isNotEmpty();
    assertThat(balanceRepository.findByDemandId(demandId).getDetailedPaymentStatusList()).containsExactly(0, 1);
    assertThat(balanceRepository.findByIdAndIsActive(balance.getId(), true).isPaid()).isFalse();
    List<Integer> initiated = Collections.singletonList(PaymentStatusEnum.INITIATED.getCode());
    // The date bound is strict: the row's own timestamp excludes it, and one millisecond later
    // includes it.
    assertThat(balanceRepository.findByPaymentStatusIdInAndIsActiveAndLastUpdatedDateLessThan(initiated, true, balance.getLastUpdatedDate()))
        .extracting(BalancePaymentInfo::getId).doesNotContain(balance.getId());
    assertThat(balanceRepository.findByPaymentStatusIdInAndIsActiveAndLastUpdatedDateLessThan(initiated, true, balance.getLastUpdatedDate() + 1))
        .extracting(BalancePaymentInfo::getId).contains(balance.getId());

    // Fuel advances: a truck whose driver got one, on a demand of the user.
    String driverPhone = "9" + newId();
    TruckDetail truck = truckDetailRepository.save(TruckDetail.newInstance(userId, "T" + newId(), "Driver", driverPhone, null));
    int completed = PaymentStatusEnum.COMPLETED.getCode();
    // Reuses the balance's demand id, puts the first truck on it, and uses a COMPLETED price.
    demand(userId, demandId, ACCEPTED, price(completed).getId(), truck.getId());
    // Set 1 ms back so both advances saved next fall after it.
    long before = System.currentTimeMillis() - 1;
    AdvanceWalletPaymentInfo first = advance(userId, demandId, driverPhone, completed);
    // First's timestamp is the cut-off that should keep only the later advance, which the pause in
    // advance() places strictly after it.
    long between = first.getLastUpdatedDate();
    AdvanceWalletPaymentInfo latest = advance(userId, demandId, driverPhone, completed);
    // Expected to return just the newer of the two completed advances.
    assertThat(advanceRepository.findLatestAdvancePayment(userId, completed, 1)).extracting(AdvanceWalletPaymentInfo::getId).containsExactly(latest.getId());
    assertThat(advanceRepository.findByPaymentPreferenceId(first.getPaymentPreferenceId()).getId()).isEqualTo(first.getId());
    // Both advances come newest first after `before`. From `between`, first's own timestamp
    // excludes it, so the cut-off is strict.
    assertThat(inTransaction(() -> demandCustomRepository.getLatestAdvancePayment(userId, 5, driverPhone, completed, before)))
        .extracting(AdvanceWalletPaymentInfo::getId).containsExactly(latest.getId(), first.getId());
    assertThat(inTransaction(() -> demandCustomRepository.getLatestAdvancePayment(userId, 5, driverPhone, completed, between)))
        .extracting(AdvanceWalletPaymentInfo::getId).containsExactly(latest.getId());

    // Trucks on the user's trips whose driver has no recharge record yet.
    String rechargedPhone = "8" + newId();
    TruckDetail recharged = truckDetailRepository.save(TruckDetail.newInstance(userId, "T" + newId(), "Other", rechargedPhone, null));
    // A second truck on an accepted demand, whose driver is given a recharge record straight away,
    // so only the first truck is returned.
    demand(userId, newId(), ACCEPTED, price(1).getId(), recharged.getId());
    rechargeRepository.save(FuelRechargeRecord.getInstance(userId, "Other", rechargedPhone, 0));
    assertThat(inTransaction(() -> demandCustomRepository.findTruckForActiveTrips(userId, 5, completed)))
        .extracting(TruckDetail::getId).containsExactly(truck.getId());
    // Once the first truck's driver also has a record, no truck remains. This record was built
    // with 3 where the other has 0.
    FuelRechargeRecord frequent = rechargeRepository.save(FuelRechargeRecord.getInstance(userId, "Driver", driverPhone, 3));
    assertThat(inTransaction(() -> demandCustomRepository.findTruckForActiveTrips(userId, 5, completed))).isEmpty();
    assertThat(rechargeRepository.findTop20ByUserIdAndIsActiveOrderByFrequencyDesc(userId, true)).hasSize(2);
    // Only the record built with 3 is returned.
    assertThat(rechargeRepository.findFrequentActive(userId, true, 5)).extracting(FuelRechargeRecord::getId).containsExactly(frequent.getId());
    // "%r%" matches both names ("Driver", "Other") and one row comes back for these paging
    // arguments. "Driv" without wildcards matches nothing, so the pattern is used as given.
    assertThat(rechargeRepository.searchPaginated(userId, "%r%", 1, 1)).hasSize(1);
    assertThat(rechargeRepository.searchPaginated(userId, "Driv", 0, 5)).isEmpty();
    assertThat(rechargeRepository.findByUserIdAndBeneficiaryMobileAndIsActive(userId, driverPhone, true).getId()).isEqualTo(frequent.getId());

    OtherBankAccountTransfer transfer = transferRepository.save(OtherBankAccountTransfer.builder().userId(userId).demandId(demandId)
        .phoneNumber(driverPhone).amount(500).paymentReferenceNumber("REF" + newId()).build());
    assertThat(transferRepository.findByUserIdAndDemandIdAndIsActiveTrue(userId, demandId).getId()).isEqualTo(transfer.getId());
    assertThat(transferRepository.findByDemandId(demandId).getAmount()).isEqualTo(500);
  }

  private AdvanceWalletPaymentInfo advance(int userId, long demandId, String phone, int status) {
    AdvanceWalletPaymentInfo info = new AdvanceWalletPaymentInfo();
    info.setUserId(userId);
    info.setDemandId(demandId);
    info.setMobile(phone);
    info.setStatus(status);
    // A fresh preference id per advance, so findByPaymentPreferenceId finds exactly one row.
    info.setPaymentPreferenceId(newId());
    pause();
    return advanceRepository.save(info);
  }

  @Test
  void panTdsAndInvoices() {
    String pan = "PAN" + newId();
    User user = userRepository.save(User.builder().name("P").phoneNumber("7" + newId()).tenantId(1).build());
    // The KYC row takes the user's id, which lets the custom queries reach the PAN from the user.
    kycRepository.save(UserKycStatus.builder().id(user.getId()).panNumber(pan).tdsStatus(KYCStatus.COMPLETED).build());
    // Per the assertions, the second argument is the TDS value and the third the financial year.
    panToTdsRepository.save(new PanCardToTDS(pan, 1, 2023));
    panToTdsRepository.save(new PanCardToTDS(pan, 2, 2024));
    assertThat(panToTdsRepository.findByPanCardAndFinancialYear(pan, 2024).getTds()).isEqualTo(2);
    assertThat(userCustomRepository.getPanCardToStatusByFinancialYear(user.getId(), 2024))
        .extracting(PanCardToTDS::getTds).containsExactly(2);
    // The user has a 2024 record, so it is excluded for 2024, and has no 2025 record, so it is
    // included for 2025.
    assertThat(userCustomRepository.findUserIdsTdsCompletedButNotForNewFinYear(2024))
        .extracting(User::getId).doesNotContain(user.getId());
    assertThat(userCustomRepository.findUserIdsTdsCompletedButNotForNewFinYear(2025))
        .extracting(User::getId).contains(user.getId());

    long demandId = newId();
    panToDemandAmountRepository.save(new PanCardToDemandAmount(pan, 1, 10, 1000, demandId, PaymentRequest.Type.ADVANCE));
    assertThat(panToDemandAmountRepository.findByDemandIdAndType(demandId, PaymentRequest.Type.ADVANCE).getAmount()).isEqualTo(1000);
    // The amount is stored for ADVANCE only, so a BALANCE lookup returns null.
    assertThat(panToDemandAmountRepository.findByDemandIdAndType(demandId, PaymentRequest.Type.BALANCE)).isNull();

    long generated = System.currentTimeMillis();
    InvoiceInfo invoice = invoiceRepository.save(InvoiceInfo.builder().demandId(demandId).type(InvoiceTypeEnum.FINAL)
        .invoiceNumber("INV" + newId()).invoiceUrl("url").invoiceGenerationStatus(InvoiceGenerationStatus.PENDING).generationDate(generated).build());
    assertThat(invoiceRepository.findByDemandIdAndType(demandId, InvoiceTypeEnum.FINAL).getId()).isEqualTo(invoice.getId());
    assertThat(invoiceRepository.findByDemandIdInAndType(Collections.singletonList(demandId), InvoiceTypeEnum.FINAL)).hasSize(1);
    // Strict "before": the invoice's own generation time excludes it, and one millisecond later
    // includes it.
    assertThat(invoiceRepository.findByInvoiceGenerationStatusAndGenerationDateBefore(InvoiceGenerationStatus.PENDING, generated))
        .extracting(InvoiceInfo::getId).doesNotContain(invoice.getId());
    assertThat(invoiceRepository.findByInvoiceGenerationStatusAndGenerationDateBefore(InvoiceGenerationStatus.PENDING, generated + 1))
        .extracting(InvoiceInfo::getId).contains(invoice.getId());
    assertThat(invoiceRepository.findById(invoice.getId())).isPresent();
    invoiceRepository.deleteById(invoice.getId());
    assertThat(invoiceRepository.findById(invoice.getId())).isEmpty();
  }

  @Test
  void incentives() {
    int userId = newId();
    int incentiveId = newId();
    int statusId = newId();
    // The arguments are name, role id, amount 100 and a validity flag of true, so the trigger is
    // found under valid = true and not under false.
    IncentiveTrigger trigger = new IncentiveTrigger("trigger" + newId(), newId(), 100, true);
    incentiveTriggerRepository.save(trigger);
    assertThat(incentiveTriggerRepository.findByName(trigger.getName()).getAmount()).isEqualTo(100);
    assertThat(incentiveTriggerRepository.findByRoleIdAndIsValidAndIsActiveTrue(trigger.getRoleId(), true))
        .extracting(IncentiveTrigger::getId).containsExactly(trigger.getId());
    assertThat(incentiveTriggerRepository.findByRoleIdAndIsValidAndIsActiveTrue(trigger.getRoleId(), false)).isEmpty();

    // Saved later-first with explicit created dates 2000 and 1000, so ascending order must put
    // `earlier` first.
    IncentiveHistory later = history(userId, incentiveId, statusId, "trip1", 2000L);
    IncentiveHistory earlier = history(userId, incentiveId, statusId, "trip2", 1000L);
    // Same incentive and status but already notified, so the not-notified query leaves it out. The
    // status query below counts it, giving 3.
    IncentiveHistory notified = new IncentiveHistory(userId, incentiveId, "trip3");
    notified.setStatusId(statusId);
    notified.setIsUserNotified(true);
    incentiveHistoryRepository.save(notified);
    assertThat(incentiveHistoryRepository.findByUserIdAndStatusIdAndIncentiveIdAndIsUserNotifiedFalseAndIsActiveTrueOrderByCreatedDateAsc(
        userId, statusId, incentiveId)).extracting(IncentiveHistory::getId).containsExactly(earlier.getId(), later.getId());
    assertThat(incentiveHistoryRepository.findByIncentiveIdAndUserIdAndTripIdAndIsActiveTrue(incentiveId, userId, "trip3").getId())
        .isEqualTo(notified.getId());
    assertThat(incentiveHistoryRepository.findByIncentiveIdAndStatusIdAndIsActiveTrue(incentiveId, statusId)).hasSize(3);
    incentiveHistoryRepository.save(IncentiveHistory.builder().userId(userId).incentiveId(incentiveId).tripId("trip4").build());
    // Built without amount or notified flag, the row reads back with 0 and false.
    assertThat(incentiveHistoryRepository.findByIncentiveIdAndUserIdAndTripIdAndIsActiveTrue(incentiveId, userId, "trip4"))
        .extracting(IncentiveHistory::getAmountEarned, IncentiveHistory::getIsUserNotified).containsExactly(0, false);

    IncentivePaymentInfo payment = new IncentivePaymentInfo();
    payment.setUserId(userId);
    payment.setIncentiveHistoryId(later.getId());
    payment.setPaymentStatusId(statusId);
    payment.setAmount(50);
    incentivePaymentRepository.save(payment);
    // The reference is read from the object passed to save, so it must be filled on that instance.
    assertThat(payment.getPaymentReferenceNumber()).isNotEmpty();
    assertThat(incentivePaymentRepository.findByIncentiveHistoryIdAndUserIdAndIsActiveTrue(later.getId(), userId).getId()).isEqualTo(payment.getId());
    assertThat(incentivePaymentRepository.findByPaymentStatusIdInAndIsActiveTrue(Collections.singletonList(statusId)))
        .extracting(IncentivePaymentInfo::getId).containsExactly(payment.getId());
  }

  /**
   * Sets the created date explicitly; the ordering assertion depends on save keeping these values.
   */
  private IncentiveHistory history(int userId, int incentiveId, int statusId, String tripId, long createdDate) {
    IncentiveHistory history = new IncentiveHistory(userId, incentiveId, tripId);
    history.setStatusId(statusId);
    history.setCreatedDate(createdDate);
    return incentiveHistoryRepository.save(history);
  }
}
