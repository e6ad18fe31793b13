/*
 * Tests the custom trip-feed queries against MySQL. Each case seeds demand rows through `trip`,
 * which first saves the linked accept-price row. It then reads the rows back through the custom
 * repository and checks which demand ids come out and in what order. `feed` runs the user or team
 * feed query inside `transactionTemplate` with fixed status arguments. `feed` and `ids` reduce
 * each Object[] row to the demand id at index 0. The first test covers status filtering, lookup by
 * trip id, history, the completed-payment cutoff and matched-supplier grouping; the second covers
 * cursor paging.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.client.response.FOSSupplyUserDetailsDTO;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.TeamUserTrip;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.UserDemandAcceptPrice;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;
import com.telrenor.repository.mysql.repo.TeamUserTripRepository;
import com.telrenor.repository.mysql.repo.UserDemandAcceptPriceRepository;
import com.telrenor.repository.mysql.repo.UserDemandWithStatusMySQLRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserDemandStatusCustomMySQLRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SortOrder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TripFeedTest extends RepositoryTestBase {

  private static final int NOT_ASSIGNED = DemandSupplyStatusEnum.NOT_ASSIGNED.getId();
  private static final int ACCEPTED = DemandSupplyStatusEnum.ACCEPTED.getId();
  private static final int IN_TRANSIT = DemandSupplyStatusEnum.IN_TRANSIT.getId();
  private static final int CANCELLED = DemandSupplyStatusEnum.CANCELLED.getId();
  /**
   * A payment-status code, not a demand status; it is passed as the `paymentStatus` argument of
   * `trip`, while the other constants go to `status`.
   */
  private static final int COMPLETED = PaymentStatusEnum.COMPLETED.getCode();
  /**
   * Status ids handed to every feed query as its skip list; the NOT_ASSIGNED rows seeded below are
   * expected to stay out of the feed and trip-id results.
   */
  private static final List<Integer> SKIP = Collections.singletonList(NOT_ASSIGNED);

  @Autowired UserDemandStatusCustomMySQLRepository feedRepository;
  @Autowired UserDemandWithStatusMySQLRepository demandRepository;
  @Autowired UserDemandAcceptPriceRepository acceptPriceRepository;
  @Autowired TeamUserTripRepository teamUserTripRepository;
  @Autowired UserMySQLRepository userRepository;

  /**
   * Saves the accept-price row first because the demand row stores its generated id as
   * `acceptPriceId`. The trip id ("T" plus a fresh id) and booking id (a fresh id in base 36) give
   * each row its own values. A null `lastActivityTime` leaves ordering to the query's fallback.
   */
  private UserDemandWithStatus trip(int userId, long metaId, int status, int paymentStatus, Long lastActivityTime) {
    int price = acceptPriceRepository.save(UserDemandAcceptPrice.builder().status(paymentStatus).build()).getId();
    return demandRepository.save(UserDemandWithStatus.builder().userId(userId).demandId((long) newId()).demandMetadataId(metaId)
        .demandStatusId(status).acceptPriceId(price).tripId("T" + newId()).bookingId(Integer.toString(newId(), 36))
        .lastActivityTime(lastActivityTime).build());
  }

  /**
   * A null userId with a teamUserId selects the team feed. Null time and id start at the first
   * page, and a null limit returns every matching row, as the team assertion with no limit shows.
   */
  private List<Long> feed(Integer userId, Integer teamUserId, Long time, Long id, Integer limit, SortOrder order) {
    List<Object[]> rows = transactionTemplate.execute(s -> feedRepository.findUserDemandWithStatusesForUserId(
        userId, teamUserId, time, id, limit, NOT_ASSIGNED, IN_TRANSIT, SKIP, order));
    return ids(rows);
  }

  private static List<Long> ids(List<Object[]> rows) {
    // Index 0 of a row is the demand entity; index 1 is its accept-price row, as the trip-id check
    // reads it.
    return rows.stream().map(row -> ((UserDemandWithStatus) row[0]).getId()).collect(Collectors.toList());
  }

  @Test
  void supplierTripFeedAndHistory() {
    int user = newId();
    long meta = newId();
    // Five trips for one user and metadata id: two accepted with different payment states, one in
    // transit with payment status -1, one not assigned and one cancelled.
    UserDemandWithStatus accepted = trip(user, meta, ACCEPTED, COMPLETED, null);
    UserDemandWithStatus moving = trip(user, meta, IN_TRANSIT, -1, null);
    UserDemandWithStatus unpaid = trip(user, meta, ACCEPTED, PaymentStatusEnum.INITIATED.getCode(), null);
    UserDemandWithStatus skipped = trip(user, meta, NOT_ASSIGNED, COMPLETED, null);
    UserDemandWithStatus cancelled = trip(user, meta, CANCELLED, COMPLETED, null);

    // The feed keeps the accepted, in-transit and unpaid trips in save order. It drops
    // NOT_ASSIGNED through SKIP and drops CANCELLED as well; neither -1 nor INITIATED payment
    // removes a row here.
    assertThat(feed(user, null, null, null, null, SortOrder.ASCENDING)).containsExactly(accepted.getId(), moving.getId(), unpaid.getId());
    List<Object[]> byTrip = transactionTemplate.execute(s -> feedRepository.findUserDemandWithStatusesForTripIdsIn(
        Arrays.asList(moving.getTripId(), skipped.getTripId(), cancelled.getTripId()), NOT_ASSIGNED, IN_TRANSIT, SKIP));
    // Of the three trip ids asked for, only the in-transit one comes back; the not-assigned and
    // cancelled trips are left out.
    assertThat(ids(byTrip)).containsExactly(moving.getId());
    assertThat(((UserDemandAcceptPrice) byTrip.get(0)[1]).getId()).isEqualTo(moving.getAcceptPriceId());

    // History over the ACCEPTED to IN_TRANSIT arguments returns the paid accepted trip and the
    // in-transit one. The accepted trip whose payment is only INITIATED is expected to be absent.
    List<Object[]> history = transactionTemplate.execute(s -> feedRepository.findUserHistory(user, null, null, 10, ACCEPTED, IN_TRANSIT));
    assertThat(ids(history)).containsExactlyInAnyOrder(accepted.getId(), moving.getId());

    // The cutoff is compared strictly: with paidAt - 1 the paid trip is returned, and with paidAt
    // itself it is not.
    long paidAt = acceptPriceRepository.findById(accepted.getAcceptPriceId()).get().getLastUpdatedDate();
    List<Long> completed = feedRepository.findCompletedTrips(paidAt - 1).stream().map(UserDemandWithStatus::getId).collect(Collectors.toList());
    assertThat(completed).contains(accepted.getId()).doesNotContain(moving.getId(), unpaid.getId(), skipped.getId());
    assertThat(feedRepository.findCompletedTrips(paidAt)).extracting(UserDemandWithStatus::getId).doesNotContain(accepted.getId());

    // Six trips share one metadata id, one supplier has two of them, and the cancelled and
    // not-assigned trips belong to two further suppliers that must not appear.
    User rated = supplier(4.5), plain = supplier(null), lower = supplier(3.0);
    long shared = newId();
    UserDemandWithStatus first = trip(rated.getId(), shared, ACCEPTED, COMPLETED, null);
    UserDemandWithStatus second = trip(rated.getId(), shared, IN_TRANSIT, COMPLETED, null);
    trip(plain.getId(), shared, ACCEPTED, COMPLETED, null);
    trip(lower.getId(), shared, ACCEPTED, COMPLETED, null);
    trip(supplier(5.0).getId(), shared, CANCELLED, COMPLETED, null);
    trip(supplier(5.0).getId(), shared, NOT_ASSIGNED, COMPLETED, null);
    // A second, unused metadata id is passed in to show that ids with no matched trips get no map
    // key.
    Map<Long, List<FOSSupplyUserDetailsDTO>> matched = feedRepository.getMatchedSupplerInfo(Arrays.asList(shared, (long) newId()));
    assertThat(matched).containsOnlyKeys(shared);
    // Suppliers come out by rating, highest first, with a null rating last: 4.5, then 3.0, then
    // null.
    assertThat(matched.get(shared)).extracting(FOSSupplyUserDetailsDTO::getSupplierId).containsExactly(rated.getId(), lower.getId(), plain.getId());
    FOSSupplyUserDetailsDTO top = matched.get(shared).get(0);
    assertThat(top.getRating()).isEqualTo(4.5);
    assertThat(top.getPhoneNumber()).isEqualTo(rated.getPhoneNumber());
    // The supplier's two trips collapse into one DTO that carries both booking ids.
    assertThat(top.getDemandBookingIds()).containsExactlyInAnyOrder(first.getBookingId(), second.getBookingId());
    assertThat(feedRepository.getMatchedSupplerInfo(null)).isEmpty();
  }

  /**
   * Saves the user, then stores the rating with a second save; a null rating stays null, which
   * gives the unrated supplier.
   */
  private User supplier(Double rating) {
    User user = userRepository.save(User.builder().name("S").phoneNumber("6" + newId()).tenantId(1).build());
    user.setRating(rating);
    return userRepository.save(user);
  }

  // The cursor is (effective update time, id): the time decides, and the id breaks a tie.
  @Test
  void cursorPagingOfFeedAndHistory() {
    int user = newId(), teamUser = newId();
    long meta = newId(), t = System.currentTimeMillis() + 10_000_000_000L;
    // r2 and r3 share time t + 2, so only the id tie-break orders them; the ascending page expects
    // r2 before r3.
    UserDemandWithStatus r1 = trip(user, meta, ACCEPTED, COMPLETED, t + 1);
    UserDemandWithStatus r2 = trip(user, meta, ACCEPTED, COMPLETED, t + 2);
    UserDemandWithStatus r3 = trip(user, meta, IN_TRANSIT, -1, t + 2);
    UserDemandWithStatus r4 = trip(user, meta, IN_TRANSIT, COMPLETED, t + 3);

    assertThat(feed(user, null, null, null, 2, SortOrder.ASCENDING)).containsExactly(r1.getId(), r2.getId());
    // The cursor (t + 2, r2) returns rows strictly after it: r3 has the same time and a larger id,
    // and r4 has a later time.
    assertThat(feed(user, null, t + 2, r2.getId(), 2, SortOrder.ASCENDING)).containsExactly(r3.getId(), r4.getId());
    // The descending first page starts at r4 (t + 3), then r3, which beats r2 on id at the shared
    // time.
    assertThat(feed(user, null, null, null, 2, SortOrder.DESCENDING)).containsExactly(r4.getId(), r3.getId());
    // Descending from (t + 2, r3): r2 has the same time and a smaller id, then r1 at t + 1.
    assertThat(feed(user, null, t + 2, r3.getId(), 2, SortOrder.DESCENDING)).containsExactly(r2.getId(), r1.getId());

    // Links r1, r3 and r4 to the team user; r2 is deliberately left unlinked.
    teamUserTripRepository.saveAll(Arrays.asList(new TeamUserTrip(teamUser, r1.getTripId()), new TeamUserTrip(teamUser, r3.getTripId()),
        new TeamUserTrip(teamUser, r4.getTripId())));
    assertThat(feed(null, teamUser, null, null, null, SortOrder.DESCENDING)).containsExactly(r4.getId(), r3.getId(), r1.getId());
    // After the cursor (t + 2, r3) the next team row is r1, because r2 is not linked to the team
    // user.
    assertThat(feed(null, teamUser, t + 2, r3.getId(), 1, SortOrder.DESCENDING)).containsExactly(r1.getId());

    // History ignores last_activity_time: its time is the later of the two rows' last updates.
    List<Object[]> all = transactionTemplate.execute(s -> feedRepository.findUserHistory(user, null, null, 10, ACCEPTED, IN_TRANSIT));
    assertThat(ids(all)).containsExactlyInAnyOrder(r1.getId(), r2.getId(), r3.getId(), r4.getId());
    // Pages through history two rows at a time, building each next cursor from the last row of the
    // page just read. Four rows fill two pages; the third call returns nothing and ends the loop.
    List<Long> pages = new java.util.ArrayList<>();
    Long time = null;
    Integer id = null;
    for (int page = 0; page < 3; page++) {
      // Copies the cursor into fresh locals because the lambda may capture only effectively final
      // variables, and `time` and `id` are reassigned on every pass.
      Long cursorTime = time;
      Integer cursorId = id;
      List<Object[]> rows = transactionTemplate.execute(s -> feedRepository.findUserHistory(user, cursorTime, cursorId, 2, ACCEPTED, IN_TRANSIT));
      pages.addAll(ids(rows));
      if (rows.isEmpty()) {
        break;
      }
      Object[] last = rows.get(rows.size() - 1);
      // The cursor time is the later of the demand and accept-price update times, matching the
      // comment above; it uses the last row so the next page resumes after it.
      time = Math.max(((UserDemandWithStatus) last[0]).getLastUpdatedDate(), ((UserDemandAcceptPrice) last[1]).getLastUpdatedDate());
      id = ((UserDemandWithStatus) last[0]).getId().intValue();
    }
    // The concatenated pages must equal the single unpaged read, so paging neither repeats nor
    // skips a row.
    assertThat(pages).isEqualTo(ids(all));
  }
}
