/*
 * Tests the MySQL repositories for trucks, supplier demand rows, demand and metadata status,
 * driver trips, driver tracking and advance payments. The helpers save rows with fresh ids from
 * newId() and return the saved entity, and tests link rows by ids such as userId, truckId and
 * demandMetadataId. Custom queries that return entities or Object[] rows run inside tx(), which
 * returns the result of a transactionTemplate call. Status codes come from the enum constants
 * below rather than being written as literals.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.entry;

import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.pod.common.enums.PODStatus;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.AdvanceWalletPaymentInfo;
import com.telrenor.repository.mysql.entity.DemandDriverTrackingStatus;
import com.telrenor.repository.mysql.entity.DemandMetaDataStatus;
import com.telrenor.repository.mysql.entity.DemandStatus;
import com.telrenor.repository.mysql.entity.DriverTrip;
import com.telrenor.repository.mysql.entity.FasTagDetail;
import com.telrenor.repository.mysql.entity.TrackingNotMandatory;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.UserDemandAcceptPrice;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;
import com.telrenor.repository.mysql.entity.dto.TruckWithOwnerDetailsWithDemandIdDto;
import com.telrenor.repository.mysql.repo.AdvanceWalletPaymentInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.DemandDriverTrackingStatusMySqlRepository;
import com.telrenor.repository.mysql.repo.DemandMetaDataStatusMySQLRepository;
import com.telrenor.repository.mysql.repo.DemandStatusMySQLRepository;
import com.telrenor.repository.mysql.repo.DriverTripMySQLRepository;
import com.telrenor.repository.mysql.repo.FastagDetailMySqlRepo;
import com.telrenor.repository.mysql.repo.TrackingNotMandatoryMySqlRepository;
import com.telrenor.repository.mysql.repo.TruckDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.UserDemandAcceptPriceRepository;
import com.telrenor.repository.mysql.repo.UserDemandWithStatusMySQLRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.DriverTripCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.TruckDetailCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserDemandStatusCustomMySQLRepository;
import com.telrenor.tracking.dto.TrackingIdentifierDetails;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DemandAndTripTest extends RepositoryTestBase {

  private static final int NOT_ASSIGNED = DemandSupplyStatusEnum.NOT_ASSIGNED.getId();
  private static final int ACCEPTED = DemandSupplyStatusEnum.ACCEPTED.getId();
  private static final int IN_TRANSIT = DemandSupplyStatusEnum.IN_TRANSIT.getId();
  private static final int CANCELLED = DemandSupplyStatusEnum.CANCELLED.getId();
  private static final int POD_PENDING = PODStatus.POD_PENDING.getCode();

  @Autowired TruckDetailMySQLRepository truckRepository;
  @Autowired TruckDetailCustomMySQLRepository truckCustomRepository;
  @Autowired UserDemandWithStatusMySQLRepository demandRepository;
  @Autowired UserDemandAcceptPriceRepository acceptPriceRepository;
  @Autowired FastagDetailMySqlRepo fastagRepository;
  @Autowired DriverTripMySQLRepository driverTripRepository;
  @Autowired DriverTripCustomMySQLRepository driverTripCustomRepository;
  @Autowired DemandStatusMySQLRepository demandStatusRepository;
  @Autowired DemandMetaDataStatusMySQLRepository metaStatusRepository;
  @Autowired DemandDriverTrackingStatusMySqlRepository trackingRepository;
  @Autowired TrackingNotMandatoryMySqlRepository notMandatoryRepository;
  @Autowired UserDemandStatusCustomMySQLRepository demandCustomRepository;
  @Autowired AdvanceWalletPaymentInfoMySQLRepository advanceRepository;
  @Autowired UserMySQLRepository userRepository;

  /**
   * Builds a random registration-style string: "KA", two digits, three capital letters and four
   * digits, such as "KA07ABC0042". It uses ThreadLocalRandom rather than newId().
   */
  private static String truckNumber() {
    ThreadLocalRandom r = ThreadLocalRandom.current();
    return String.format("KA%02d%c%c%c%04d", r.nextInt(100), 'A' + r.nextInt(26), 'A' + r.nextInt(26), 'A' + r.nextInt(26), r.nextInt(10000));
  }

  private static String bookingId() {
    // Writes newId() in base 36 to keep booking ids short. For example, 1000 becomes "rs", since
    // 27 × 36 + 28 = 1000.
    return Integer.toString(newId(), 36);
  }

  private TruckDetail truck(int userId) {
    return truckRepository.save(TruckDetail.newInstance(userId, truckNumber(), "D", "9" + newId(), RequestSourceEnum.APP));
  }

  private User user() {
    return userRepository.save(User.builder().name("U").phoneNumber("6" + newId()).tenantId(1).build());
  }

  /**
   * Saves a price row that has only a status and returns its generated id. Demands point at that
   * id through setAcceptPriceId.
   */
  private int acceptPrice(int status) {
    return acceptPriceRepository.save(UserDemandAcceptPrice.builder().status(status).build()).getId();
  }

  /**
   * Each row gets its own demandId, tripId and bookingId. `more` adjusts the row before the single
   * save, so the extra fields are part of the first insert.
   */
  private UserDemandWithStatus demand(int userId, long metaId, int status, Integer truckId, Consumer<UserDemandWithStatus> more) {
    UserDemandWithStatus row = UserDemandWithStatus.builder().userId(userId).demandId((long) newId()).demandMetadataId(metaId)
        .demandStatusId(status).truckId(truckId).tripId("T" + newId()).bookingId(bookingId()).build();
    more.accept(row);
    return demandRepository.save(row);
  }

  private UserDemandWithStatus demand(int userId, int status, Integer truckId) {
    return demand(userId, newId(), status, truckId, row -> { });
  }

  private static List<Long> ids(List<UserDemandWithStatus> rows) {
    return rows.stream().map(UserDemandWithStatus::getId).collect(Collectors.toList());
  }

  /**
   * Runs the call inside a transaction from transactionTemplate and hands back whatever it
   * returns.
   */
  private <T> T tx(Supplier<T> call) {
    return transactionTemplate.execute(status -> call.get());
  }

  // S9
  @Test
  void trucksOnDemands() {
    // Trucks a and b each have an active demand, with accept prices COMPLETED and INITIATED, and b
    // also has a cancelled demand. c has none. findByDemandIdList drops the cancelled demand, so
    // only one entry per active demand comes back.
    int user = newId();
    TruckDetail a = truck(user), b = truck(user), c = truck(user);
    UserDemandWithStatus onA = demand(user, newId(), ACCEPTED, a.getId(), row -> row.setAcceptPriceId(acceptPrice(PaymentStatusEnum.COMPLETED.getCode())));
    UserDemandWithStatus onB = demand(user, newId(), IN_TRANSIT, b.getId(), row -> row.setAcceptPriceId(acceptPrice(PaymentStatusEnum.INITIATED.getCode())));
    UserDemandWithStatus cancelledOnB = demand(user, CANCELLED, b.getId());
    FasTagDetail fastag = fastagRepository.save(FasTagDetail.newInstance(user, a.getTruckNumber(), newId(), null, false, RequestSourceEnum.APP));
    List<Long> demandIds = Arrays.asList(onA.getDemandId(), onB.getDemandId(), cancelledOnB.getDemandId());

    List<TruckWithOwnerDetailsWithDemandIdDto> shared = truckCustomRepository.findByDemandIdList(demandIds);
    assertThat(shared).extracting(TruckWithOwnerDetailsWithDemandIdDto::getDemandId).containsExactlyInAnyOrder(onA.getDemandId(), onB.getDemandId());
    assertThat(shared).extracting(TruckWithOwnerDetailsWithDemandIdDto::getUserId).containsOnly(user);
    assertThat(shared).extracting(dto -> dto.getTruckDetail().getId()).containsExactlyInAnyOrder(a.getId(), b.getId());

    // The truck number is passed without its first two characters and padded with spaces, next to
    // an empty string. Only onA's demand is returned, so the lookup trims the input and matches a
    // part of the number, and the empty entry matches nothing.
    List<TruckWithOwnerDetailsWithDemandIdDto> byNumber = tx(() -> truckCustomRepository.findByTruckNumbers(
        Arrays.asList(" " + a.getTruckNumber().substring(2) + " ", "")));
    assertThat(byNumber).extracting(TruckWithOwnerDetailsWithDemandIdDto::getDemandId).containsExactly(onA.getDemandId());

    // A truck whose demand has an accept price in the given status comes first: a for COMPLETED, b
    // for INITIATED. b appears once for each of its two demands, and c, with no demand, comes
    // last. The third argument caps the count, so 1 returns just b.
    List<TruckDetail> ordered = tx(() -> truckCustomRepository.truckOrderingForFastag(user, 0, 10, PaymentStatusEnum.COMPLETED.getCode()));
    assertThat(ordered).extracting(TruckDetail::getId).containsExactly(a.getId(), b.getId(), b.getId(), c.getId());
    assertThat(tx(() -> truckCustomRepository.truckOrderingForFastag(user, 0, 1, PaymentStatusEnum.INITIATED.getCode())))
        .extracting(TruckDetail::getId).containsExactly(b.getId());

    // Each row pairs a truck with the FASTag saved for its number. onB's truck has no FASTag, so
    // the second slot is null rather than the row being dropped.
    List<Object[]> withFastag = tx(() -> truckCustomRepository.getTripLevelTruckAndFastagDetails(user, onA.getDemandId()));
    assertThat(withFastag).hasSize(1);
    assertThat(((TruckDetail) withFastag.get(0)[0]).getId()).isEqualTo(a.getId());
    assertThat(((FasTagDetail) withFastag.get(0)[1]).getId()).isEqualTo(fastag.getId());
    List<Object[]> withoutFastag = tx(() -> truckCustomRepository.getTripLevelTruckAndFastagDetails(user, onB.getDemandId()));
    assertThat(((TruckDetail) withoutFastag.get(0)[0]).getId()).isEqualTo(b.getId());
    assertThat(withoutFastag.get(0)[1]).isNull();

    // One phone number is returned per demand, the cancelled one included, so b's number appears
    // twice.
    assertThat(driverTripRepository.getDriverPhoneNumbersForDemandIdIn(demandIds))
        .containsExactlyInAnyOrder(a.getDriverPhoneNumber(), b.getDriverPhoneNumber(), b.getDriverPhoneNumber());
    // b has two demands and a has one, so b comes first. c has none and is missing from the
    // result.
    assertThat(demandRepository.getTruckIdsOrderByCount(Arrays.asList(a.getId(), b.getId(), c.getId())))
        .containsExactly(b.getId(), a.getId());
  }

  // S9: accepted trips, and in-transit trips whose POD status is unset or below POD_PENDING
  @Test
  void activeTripsCountByDemandAndPodStatus() {
    // busy has three matching demands: one accepted, one in transit with no POD status, and one in
    // transit with TRIP_IN_PROGRESS. done has only a POD_PENDING trip and a cancelled one. done
    // and idle are absent from the map rather than counted as zero.
    int user = newId();
    TruckDetail busy = truck(user), done = truck(user), idle = truck(user);
    UserDemandWithStatus accepted = demand(user, ACCEPTED, busy.getId());
    UserDemandWithStatus noPod = demand(user, IN_TRANSIT, busy.getId());
    UserDemandWithStatus inProgress = demand(user, newId(), IN_TRANSIT, busy.getId(), row -> row.setPodStatusId(PODStatus.TRIP_IN_PROGRESS.getCode()));
    demand(user, newId(), IN_TRANSIT, done.getId(), row -> row.setPodStatusId(POD_PENDING));
    demand(user, CANCELLED, done.getId());

    assertThat(truckCustomRepository.getActiveTripCountForTruckNumbers(
        Arrays.asList(busy.getTruckNumber(), done.getTruckNumber(), idle.getTruckNumber())))
        .containsOnly(entry(busy.getTruckNumber(), 3));
    assertThat(truckCustomRepository.getActiveTripCountForTruckNumbers(Collections.emptyList())).isEmpty();

    List<UserDemandWithStatus> active = demandRepository.getActiveDemandsForTruckNumber(busy.getTruckNumber());
    assertThat(ids(active)).containsExactlyInAnyOrder(accepted.getId(), noPod.getId(), inProgress.getId());
    // The active demands come back with the most recently updated first.
    assertThat(active).extracting(UserDemandWithStatus::getLastUpdatedDate).isSortedAccordingTo(Collections.reverseOrder());
    assertThat(demandRepository.getActiveDemandsForTruckNumber(done.getTruckNumber())).isEmpty();
  }

  // S10
  @Test
  void demandAndMetaDataStatus() {
    // Only the active row changes. The inactive and missing ids are skipped, so the count of
    // updated rows is 1.
    long id = newId(), inactiveId = newId(), missing = newId();
    DemandStatus inactive = DemandStatus.builder().id(inactiveId).demandBookingId(bookingId()).statusId(NOT_ASSIGNED).build();
    inactive.setActive(false);
    demandStatusRepository.saveAll(Arrays.asList(
        DemandStatus.builder().id(id).demandBookingId(bookingId()).statusId(NOT_ASSIGNED).build(), inactive));
    assertThat(demandStatusRepository.updateStatusForIds(ACCEPTED, Arrays.asList(id, inactiveId, missing))).isEqualTo(1);
    assertThat(demandStatusRepository.findById(id).get().getStatusId()).isEqualTo(ACCEPTED);
    assertThat(demandStatusRepository.findById(inactiveId).get().getStatusId()).isEqualTo(NOT_ASSIGNED);

    long open = newId(), closed = newId();
    String booking = bookingId();
    // `open` has accepted one of three trucks and `closed` has accepted two of two. The mapping
    // queries return entries only for the ids that exist, so `missing` never appears.
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(open).demandMetaBookingId(booking).numberOfTrucks(3).acceptedTrucks(1)
        .statusId(NOT_ASSIGNED).build());
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(closed).numberOfTrucks(2).acceptedTrucks(2).statusId(ACCEPTED).build());
    List<Long> metaIds = Arrays.asList(open, closed, missing);

    assertThat(metaStatusRepository.findByDemandMetaBookingId(booking).getId()).isEqualTo(open);
    assertThat(metaStatusRepository.findOne(closed).getNumberOfTrucks()).isEqualTo(2);
    assertThat(metaStatusRepository.findOne(missing)).isNull();
    assertThat(metaStatusRepository.findMetaIdNumberOfTrucksMapping(metaIds)).containsOnly(
        entry(open, 3), entry(closed, 2));
    assertThat(metaStatusRepository.findMetaIdStatusIdMapping(metaIds)).containsOnly(
        entry(open, NOT_ASSIGNED), entry(closed, ACCEPTED));
    assertThat(metaStatusRepository.findMapForMetaIds(metaIds)).containsOnlyKeys(open, closed);
  }

  // S10: truck-count increments and decrements, and the cached isOpen
  @Test
  void truckCountAndCachedIsOpen() {
    // The truck count changes run inside transactions. 3 + 2 gives 5. Subtracting 6 from 5 is
    // refused and leaves 5, while subtracting exactly 5 brings it to 0.
    long open = newId(), full = newId(), accepted = newId(), missing = newId(), unset = newId();
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(open).numberOfTrucks(3).acceptedTrucks(1).statusId(NOT_ASSIGNED).build());
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(full).numberOfTrucks(2).acceptedTrucks(2).statusId(NOT_ASSIGNED).build());
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(accepted).numberOfTrucks(3).acceptedTrucks(1).statusId(ACCEPTED).build());

    transactionTemplate.executeWithoutResult(s -> metaStatusRepository.incrementTruckCount(open, 2));
    assertThat(metaStatusRepository.findOne(open).getNumberOfTrucks()).isEqualTo(5);
    transactionTemplate.executeWithoutResult(s -> metaStatusRepository.decrementTruckCount(open, 6));
    assertThat(metaStatusRepository.findOne(open).getNumberOfTrucks()).isEqualTo(5);
    transactionTemplate.executeWithoutResult(s -> metaStatusRepository.decrementTruckCount(open, 5));
    assertThat(metaStatusRepository.findOne(open).getNumberOfTrucks()).isZero();

    // The test fixes these results. `open` is reported open even though it now has 0 trucks
    // against 1 accepted. full and accepted are closed, missing is not open, and a row with no
    // truck count is open.
    assertThat(metaStatusRepository.isOpen(open)).isTrue();
    assertThat(metaStatusRepository.isOpen(full)).isFalse();
    assertThat(metaStatusRepository.isOpen(accepted)).isFalse();
    assertThat(metaStatusRepository.isOpen(missing)).isFalse();
    metaStatusRepository.save(DemandMetaDataStatus.builder().id(unset).acceptedTrucks(1).statusId(NOT_ASSIGNED).build());
    assertThat(metaStatusRepository.isOpen(unset)).isTrue();
    DemandMetaDataStatus nowClosed = metaStatusRepository.findOne(open);
    nowClosed.setStatusId(ACCEPTED);
    metaStatusRepository.save(nowClosed);
    // After `open` is saved with status ACCEPTED, the entity reports closed, but the repository's
    // isOpen still returns true for it, which matches its answer from 603.
    assertThat(metaStatusRepository.findOne(open).isOpen()).isFalse();
    assertThat(metaStatusRepository.isOpen(open)).isTrue();
  }

  // S11
  @Test
  void supplierDemandRows() {
    // The three rows share user and metadata. first is ACCEPTED and created at 1000. ended is
    // IN_TRANSIT, created at 2000 and ended at 3000. inactive is CANCELLED, inactive and created
    // at 3000. The price ids are plain numbers with no saved price rows behind them.
    int user = newId(), truckId = newId(), priceA = newId(), priceB = newId();
    long meta = newId();
    UserDemandWithStatus first = demand(user, meta, ACCEPTED, truckId, row -> {
      row.setAcceptPriceId(priceB);
      row.setCreatedDate(1000L);
    });
    UserDemandWithStatus ended = demand(user, meta, IN_TRANSIT, truckId, row -> {
      row.setAcceptPriceId(priceA);
      row.setCreatedDate(2000L);
      row.setTripEndDate(3000L);
    });
    UserDemandWithStatus inactive = demand(user, meta, CANCELLED, newId(), row -> {
      row.setCreatedDate(3000L);
      row.setActive(false);
    });
    List<Long> demandIds = Arrays.asList(first.getDemandId(), ended.getDemandId(), inactive.getDemandId());

    assertThat(ids(demandRepository.findByUserIdAndDemandMetadataIdAndIsActive(user, meta, true))).containsExactlyInAnyOrder(first.getId(), ended.getId());
    assertThat(demandRepository.findByDemandIdAndIsActive(first.getDemandId(), true).getId()).isEqualTo(first.getId());
    assertThat(demandRepository.findByTripIdAndIsActive(ended.getTripId(), true).getId()).isEqualTo(ended.getId());
    assertThat(demandRepository.findByAcceptPriceIdAndIsActive(priceB, true).getId()).isEqualTo(first.getId());
    // Only first is active with a status code below IN_TRANSIT.
    assertThat(ids(demandRepository.findByDemandIdInAndDemandStatusIdLessThanAndIsActive(demandIds, IN_TRANSIT, true))).containsExactly(first.getId());
    // The inactive row's own id and its demand id are passed together. Only the row id matches, so
    // only that row comes back.
    assertThat(ids(demandRepository.findByIdInAndIsActive(Arrays.asList(inactive.getId(), inactive.getDemandId()), false))).containsExactly(inactive.getId());
    assertThat(demandRepository.countByUserId(user, 0L)).isEqualTo(3);
    // Counts include inactive rows, and the time filter is strict. With 0 all three count, and
    // with 2000 only the row created at 3000 counts.
    assertThat(demandRepository.countByUserId(user, 2000L)).isEqualTo(1);
    // Each metadata id maps to the smallest accept price id among its rows, keyed by that price
    // id. The inactive row has no price, so only min(priceA, priceB) remains.
    assertThat(demandRepository.findAcceptPriceIdMetaIdMapping(Collections.singletonList(meta)))
        .containsOnly(entry(Math.min(priceA, priceB), meta));
    assertThat(demandRepository.getDemandIdsForStatusAndUserIdList(ACCEPTED, Collections.singletonList(user))).containsExactly(first.getDemandId());
    // One truck id is returned per matching demand, so the shared truck appears twice.
    assertThat(demandRepository.getTruckIdsForUserIdAndDemandStatusIdIn(user, Arrays.asList(ACCEPTED, IN_TRANSIT))).containsExactly(truckId, truckId);
    assertThat(demandRepository.getTruckCountForGivenStatus(Collections.singletonList(meta), IN_TRANSIT, user))
        .containsExactly(new Object[] {meta, 1L});
    // first's trip id is returned even though ended shares the truck, the user and an allowed
    // status. ended differs by having a trip end date and a later creation time.
    assertThat(demandRepository.getTripIdFromTruckIdAndUserId(truckId, user, Arrays.asList(ACCEPTED, IN_TRANSIT))).isEqualTo(first.getTripId());
    assertThat(demandRepository.findTopByTruckIdOrderByLastUpdatedDateDesc(newId())).isNull();
  }

  // S11: status updates change only active rows and reach the database without an explicit save
  @Test
  void statusUpdatesOfSupplierRows() {
    // The returned list holds only the rows that were changed, and the new status is visible on a
    // fresh read without a save. An unknown demand id gives an empty list.
    int user = newId();
    UserDemandWithStatus active = demand(user, ACCEPTED, null);
    UserDemandWithStatus inactive = demand(user, newId(), ACCEPTED, null, row -> row.setActive(false));

    List<UserDemandWithStatus> changed = demandRepository.updateStatusForDemandIds(IN_TRANSIT, Arrays.asList(active.getDemandId(), inactive.getDemandId()));
    assertThat(ids(changed)).containsExactly(active.getId());
    assertThat(demandRepository.findById(active.getId()).get().getDemandStatusId()).isEqualTo(IN_TRANSIT);
    assertThat(demandRepository.findById(inactive.getId()).get().getDemandStatusId()).isEqualTo(ACCEPTED);
    assertThat(demandRepository.updateStatusForDemandIds(IN_TRANSIT, Collections.singletonList((long) newId()))).isEmpty();

    assertThat(demandRepository.updateStatusForDemandId(CANCELLED, active.getDemandId()).getDemandStatusId()).isEqualTo(CANCELLED);
    assertThat(demandRepository.findById(active.getId()).get().getDemandStatusId()).isEqualTo(CANCELLED);
    // For an inactive demand id, the single-row update throws NullPointerException instead of
    // returning a row.
    assertThatThrownBy(() -> demandRepository.updateStatusForDemandId(CANCELLED, inactive.getDemandId()))
        .isInstanceOf(NullPointerException.class);
  }

  // S13
  @Test
  void driverTrips() throws InterruptedException {
    // The 5 ms pause makes the POD-pending demand and its trip newer than the running ones, which
    // the newest-first order checked at 703 depends on.
    User supplier = user(), driver = user();
    TruckDetail truck = truck(supplier.getId());
    UserDemandWithStatus running = demand(supplier.getId(), ACCEPTED, truck.getId());
    DriverTrip runningTrip = driverTripRepository.save(DriverTrip.builder().driverId(driver.getId()).userDemandWithStatusId(running.getId()).tripStatusCode(1).build());
    Thread.sleep(5);
    UserDemandWithStatus podPending = demand(supplier.getId(), newId(), IN_TRANSIT, truck.getId(), row -> {
      row.setPodStatusId(POD_PENDING);
      row.setTripEndDate(System.currentTimeMillis());
    });
    DriverTrip podPendingTrip = driverTripRepository.save(DriverTrip.builder().driverId(driver.getId()).userDemandWithStatusId(podPending.getId()).tripStatusCode(2).build());
    List<Integer> tripStatuses = Arrays.asList(1, 2);
    List<Integer> demandStatuses = Arrays.asList(ACCEPTED, IN_TRANSIT);

    // Only the running trip counts as the driver's active trip. Restricting trip statuses to 2
    // gives null even though the POD-pending trip has status 2.
    assertThat(driverTripRepository.getActiveTripOfDriver(driver.getId(), tripStatuses, demandStatuses).getId()).isEqualTo(runningTrip.getId());
    assertThat(driverTripRepository.getActiveTripOfDriver(driver.getId(), Collections.singletonList(2), demandStatuses)).isNull();

    List<Object[]> details = tx(() -> driverTripCustomRepository.getDriverTripDetails(driver.getId(), tripStatuses, demandStatuses));
    // Column 9 of each row is the driver trip id, and the rows come back oldest trip first.
    assertThat(details).extracting(row -> row[9]).containsExactly(runningTrip.getId(), podPendingTrip.getId());
    assertThat(details.get(0)).contains(running.getBookingId(), truck.getTruckNumber(), supplier.getPhoneNumber(), running.getTripId());

    List<Object[]> tripDetails = tx(() -> driverTripCustomRepository.getTripDetails(running.getDemandId()));
    assertThat(tripDetails).hasSize(1);
    assertThat(((DriverTrip) tripDetails.get(0)[1]).getId()).isEqualTo(runningTrip.getId());
    assertThat(((TruckDetail) tripDetails.get(0)[2]).getId()).isEqualTo(truck.getId());
    assertThat(((User) tripDetails.get(0)[3]).getId()).isEqualTo(supplier.getId());

    // Rows are paged newest first, and Long.MAX_VALUE as the cursor means no upper bound. Passing
    // the POD-pending pair's newest timestamp with a page size of 1 returns only the running row,
    // so rows at that timestamp are excluded.
    List<Object[]> paged = tx(() -> driverTripCustomRepository.getDriverTrips(driver.getId(), tripStatuses, demandStatuses, 10, Long.MAX_VALUE));
    assertThat(paged).extracting(row -> ((DriverTrip) row[1]).getId()).containsExactly(podPendingTrip.getId(), runningTrip.getId());
    long newest = Math.max(podPending.getLastUpdatedDate(), podPendingTrip.getLastUpdatedDate());
    assertThat(tx(() -> driverTripCustomRepository.getDriverTrips(driver.getId(), tripStatuses, demandStatuses, 1, newest)))
        .extracting(row -> ((UserDemandWithStatus) row[0]).getId()).containsExactly(running.getId());

    List<Object[]> notification = tx(() -> driverTripCustomRepository.getDetailsForTripStatusUpdateNotification(running.getDemandId()));
    // The row columns are the metadata id (read back as BigInteger), trip id, driver id and phone,
    // supplier id and phone, truck number, a null, and booking id.
    assertThat(notification.get(0)).containsExactly(BigInteger.valueOf(running.getDemandMetadataId()), running.getTripId(), driver.getId(),
        driver.getPhoneNumber(), supplier.getId(), supplier.getPhoneNumber(), truck.getTruckNumber(), null, running.getBookingId());

    List<Object[]> lastPod = tx(() -> driverTripCustomRepository.getLastPodPendingTripDetails(driver.getId(), tripStatuses, demandStatuses));
    assertThat(lastPod).extracting(row -> ((DriverTrip) row[1]).getId()).containsExactly(podPendingTrip.getId());
  }

  // S13: the trip status moves forward only
  @Test
  void forwardOnlyTripStatus() {
    // The trip starts with no status code. updateTripStatus reports the number of rows it changed,
    // and the stored update time is a whole number of seconds.
    long udsId = demand(newId(), ACCEPTED, null).getId();
    DriverTrip trip = driverTripRepository.save(DriverTrip.builder().driverId(newId()).userDemandWithStatusId(udsId).build());

    assertThat(driverTripRepository.updateTripStatus(udsId, 3)).isEqualTo(1);
    DriverTrip read = driverTripRepository.findById(trip.getId()).get();
    assertThat(read.getTripStatusCode()).isEqualTo(3);
    assertThat(read.getLastUpdatedDate() % 1000).isZero();
    // The same status again, or a lower one, changes no row. Only a higher status, such as 4, is
    // accepted.
    assertThat(driverTripRepository.updateTripStatus(udsId, 3)).isZero();
    assertThat(driverTripRepository.updateTripStatus(udsId, 2)).isZero();
    assertThat(driverTripRepository.findById(trip.getId()).get().getTripStatusCode()).isEqualTo(3);
    assertThat(driverTripRepository.updateTripStatus(udsId, 4)).isEqualTo(1);
    assertThat(driverTripRepository.findById(trip.getId()).get().getTripStatusCode()).isEqualTo(4);
  }

  // S14
  @Test
  void driverTracking() {
    // older has its created date forced to 1000. newer has a different phone. other shares older's
    // phone but has tracking status 2.
    long demandId = newId();
    String phone = "9" + newId();
    DemandDriverTrackingStatus older = DemandDriverTrackingStatus.builder().demandId(demandId).phoneNumber(phone).trackingStatus(1).expectedTripEndDate(1000L).build();
    older.setCreatedDate(1000L);
    older = trackingRepository.save(older);
    DemandDriverTrackingStatus newer = trackingRepository.save(DemandDriverTrackingStatus.builder().demandId(demandId).phoneNumber("8" + newId()).trackingStatus(1).build());
    DemandDriverTrackingStatus other = trackingRepository.save(DemandDriverTrackingStatus.builder().demandId(demandId).phoneNumber(phone).trackingStatus(2).build());

    assertThat(trackingRepository.findById(older.getId()).get().getPhoneNumber()).isEqualTo(phone);
    assertThat(trackingRepository.findByPhoneNumberAndTrackingStatusInAndIsActive(phone, Arrays.asList(1, 2), true)).hasSize(2);
    assertThat(trackingRepository.countByPhoneNumberAndTrackingStatusInAndIsActive(phone, Collections.singletonList(2), true)).isEqualTo(1);
    assertThat(trackingRepository.findByDemandIdAndTrackingStatusAndIsActive(demandId, 1, true)).hasSize(2);
    assertThat(trackingRepository.findByDemandIdInAndTrackingStatusAndIsActiveTrue(Collections.singletonList(demandId), 2))
        .extracting(DemandDriverTrackingStatus::getId).containsExactly(other.getId());
    // With older pinned at 1000, newer is the latest status-1 row for the demand. Status 3 has no
    // rows, so the result is an empty Optional.
    assertThat(trackingRepository.findTopByDemandIdAndTrackingStatusAndIsActiveOrderByCreatedDateDesc(demandId, 1, true).get().getId()).isEqualTo(newer.getId());
    assertThat(trackingRepository.findTopByDemandIdAndTrackingStatusAndIsActiveOrderByCreatedDateDesc(demandId, 3, true)).isEmpty();
    assertThat(trackingRepository.findByDemandIdAndPhoneNumberAndIsActive(demandId, newer.getPhoneNumber(), true).getId()).isEqualTo(newer.getId());
    // older's expected end of 1000 is below 1001. newer has no expected end date and is not
    // returned.
    assertThat(trackingRepository.findByExpectedTripEndDateLessThanAndTrackingStatusAndIsActive(1001L, 1, true))
        .extracting(DemandDriverTrackingStatus::getId).contains(older.getId()).doesNotContain(newer.getId());
    assertThat(trackingRepository.findByPhoneNumberInAndTrackingStatusAndIsActive(Arrays.asList(phone, newer.getPhoneNumber()), 1, true)).hasSize(2);
    trackingRepository.deleteById(other.getId());
    assertThat(trackingRepository.findById(other.getId())).isEmpty();

    String exempt = "7" + newId();
    notMandatoryRepository.save(new TrackingNotMandatory(exempt, "ops"));
    assertThat(notMandatoryRepository.findByPhoneNumberAndIsActiveTrue(exempt)).isPresent();
    assertThat(notMandatoryRepository.findByPhoneNumberAndIsActiveTrue("7" + newId())).isEmpty();

    // The trip demand has a driver trip and a COMPLETED advance. The pending demand has only an
    // INITIATED advance. The window runs from the pending payment's update time to the paid one's,
    // and results are filtered to these two demands. Only the paid trip appears, carrying its
    // driver, truck and metadata, with the paid update time as its start.
    User driver = user();
    TruckDetail truck = truck(newId());
    UserDemandWithStatus trip = demand(truck.getUserId(), ACCEPTED, truck.getId());
    driverTripRepository.save(DriverTrip.builder().driverId(driver.getId()).userDemandWithStatusId(trip.getId()).build());
    AdvanceWalletPaymentInfo pending = advance(demand(truck.getUserId(), ACCEPTED, truck.getId()).getDemandId(), PaymentStatusEnum.INITIATED.getCode());
    AdvanceWalletPaymentInfo paid = advance(trip.getDemandId(), PaymentStatusEnum.COMPLETED.getCode());
    List<TrackingIdentifierDetails> started = demandCustomRepository.getAdvancePaidTimeBasedDetails(pending.getLastUpdatedDate(), paid.getLastUpdatedDate()).stream()
        .filter(d -> d.getDemandId().equals(trip.getDemandId()) || d.getDemandId().equals(pending.getDemandId())).collect(Collectors.toList());
    assertThat(started).hasSize(1);
    assertThat(started.get(0).getDriverId()).isEqualTo(driver.getId());
    assertThat(started.get(0).getDriverPhoneNumber()).isEqualTo(driver.getPhoneNumber());
    assertThat(started.get(0).getTruckNumber()).isEqualTo(truck.getTruckNumber());
    assertThat(started.get(0).getDemandMetaDataId()).isEqualTo(trip.getDemandMetadataId());
    assertThat(started.get(0).getStartTimestamp()).isEqualTo(paid.getLastUpdatedDate());
  }

  /**
   * Saves an advance payment for a demand with the given status and a transaction id built from
   * newId(). The saved entity is returned so its update time can bound the query window.
   */
  private AdvanceWalletPaymentInfo advance(long demandId, int status) {
    AdvanceWalletPaymentInfo payment = new AdvanceWalletPaymentInfo();
    payment.setDemandId(demandId);
    payment.setStatus(status);
    payment.setTransactionId("X" + newId());
    return advanceRepository.save(payment);
  }
}
