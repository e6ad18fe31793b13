/*
 * Exercises the Mongo repositories for demand views, demand tracking, origin-destination
 * statistics and lanes against the store set up by RepositoryTestBase. Ids come from newId and
 * origins from "O" plus an id, so documents left by other tests or runs do not match the queries.
 */
package com.telrenor.repository.mongo;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.common.dto.SupplyLaneResponseData;
import com.telrenor.common.dto.enums.tracking.DemandTrackingStatus;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.*;
import com.telrenor.repository.mongo.repo.odvt.LaneViewRepository;
import com.telrenor.repository.mongo.repo.odvt.UserLaneViewRepository;
import com.telrenor.repository.mongo.repo.supply.*;
import com.telrenor.repository.mongo.repo.tracker.DemandTrackerRepository;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;

class DemandAndTrackingTest extends RepositoryTestBase {

  @Autowired DemandViewCustomMongoRepository demandViewRepository;
  @Autowired DemandTrackerRepository demandTrackerRepository;
  @Autowired DemandLocationTrackingDetailsMongoRepository locationTrackingRepository;
  @Autowired OdtdCustomMongoRepository odtdCustomRepository;
  @Autowired OdtdMongoRepository odtdRepository;
  @Autowired OdtdDailyAggregationMongoRepository odtdDailyRepository;
  @Autowired LaneViewRepository laneViewRepository;
  @Autowired UserLaneViewRepository userLaneViewRepository;
  @Autowired MongoTemplate mongoTemplate;
  /**
   * A second template; the tracker test expects DemandTracker documents here and not in the
   * default one.
   */
  @Autowired @Qualifier("trackerMongoTemplate") MongoTemplate trackerMongoTemplate;

  /**
   * Builds a demand view with the given id, loading time and start district, always ending in
   * Jaipur, with fixed prices whose advance is 500.
   */
  private static DemandView view(long id, long loadingTime, String origin) {
    DemandView view = new DemandView(id);
    view.setDemandDetails(DemandDetails.builder().loadingTime(loadingTime).startDistrict(origin).endDistrict("Jaipur").build());
    view.setPriceDetails(PriceDetails.builder().vyomRate(900).advance(500).advancePayable(450)
        .balance(500).convenienceFee(50).advancePercentage(50.0).totalAmount(1000).bonus(0).build());
    return view;
  }

  /**
   * Expects create to fill a cache that getDemandForMetaDataId reads first, the map lookups to go
   * to the database, and remove to clear the cache entry.
   */
  @Test
  void demandViewsAreCachedOnCreateAndEvictedOnRemove() {
    long id = newId(), missing = newId();
    DemandView view = view(id, 1L, "Delhi");
    demandViewRepository.create(view);
    // Deletes the document behind the repository's back, so only a cached copy can still answer.
    mongoTemplate.remove(new DemandView(id));
    // isSameAs: the very instance passed to create comes back, not a copy read from the store.
    assertThat(demandViewRepository.getDemandForMetaDataId(id)).isSameAs(view);
    // The map lookup is expected to read the collection, where the document is now gone.
    assertThat(demandViewRepository.getMetadataIdToDemandViewMap(List.of(id))).isEmpty();

    demandViewRepository.remove(id);
    assertThat(demandViewRepository.getDemandForMetaDataId(id)).isNull();
    // Writes the document directly, without create, so the next read has to come from the
    // database.
    mongoTemplate.save(view);
    DemandView read = demandViewRepository.getDemandForMetaDataId(id);
    assertThat(read.getPriceDetails().toDemandPrice().getAdvancePrice()).isEqualTo(500);

    Map<Long, DemandView> map = demandViewRepository.getMetadataIdToDemandViewMap(List.of(id, missing));
    assertThat(map).containsOnlyKeys(id);
    assertThat(map.get(id).getDemandDetails().getStartDistrict()).isEqualTo("Delhi");
    // The map lookup returns a projection without price details, though the stored document has
    // them.
    assertThat(map.get(id).getPriceDetails()).isNull();
    assertThat(demandViewRepository.getDemandsForMetaDataIds(List.of(id, missing))).extracting(DemandView::getId).containsExactly(id);
    assertThat(demandViewRepository.getMetadataIdToDemandViewMapForIds(List.of(missing, id))).containsOnlyKeys(id);
    assertThat(demandViewRepository.getMetadataIdToDemandViewMapForIds(Collections.emptyList())).isEmpty();
  }

  @Test
  void loadingTimeWindowTakesTheStartAndLeavesTheEnd() {
    // Starts at least 10 apart keep each run's six values, start - 1 to end, clear of other runs,
    // and the 3,000,000,000,000 base lies above every other loading time in these tests.
    long start = 3_000_000_000_000L + 10L * newId(), end = start + 5;
    // One time on each side of both bounds: with start 100 and end 105 these are 99, 100, 104 and
    // 105.
    long[] times = {start - 1, start, end - 1, end};
    for (long time : times) {
      demandViewRepository.create(view(time, time, "Delhi"));
    }
    List<DemandView> inWindow = demandViewRepository.getDemandsWithLoadingTimeBetween(start, end);
    // Only start and end - 1 come back, so the lower bound is inclusive and the upper exclusive.
    assertThat(inWindow).extracting(DemandView::getId).containsExactlyInAnyOrder(start, end - 1);
    assertThat(inWindow.get(0).getDemandDetails()).isNull();
  }

  /**
   * Expects appended points kept in order, the latest point and eta taken from the last add, and
   * storage in the tracker database only.
   */
  @Test
  void trackerKeepsHistoryAndLatestPointInTheTrackerDatabase() {
    long demandId = newId(), missing = newId();
    TrackerData first = TrackerData.builder().phoneNumber("first").locationTimestamp(1L).build();
    TrackerData second = TrackerData.builder().phoneNumber("second").locationTimestamp(2L).build();
    // The third argument is read back as eta: after adds with 10 and 20 the latest entry reports
    // 20.
    demandTrackerRepository.add(first, demandId, 10L, null);
    demandTrackerRepository.add(second, demandId, 20L, null);

    assertThat(demandTrackerRepository.getLatestLocation(demandId)).isEqualTo(second);
    // The stored point carries a positive createdAt though the builder set none.
    assertThat(demandTrackerRepository.getLatestLocation(demandId).getCreatedAt()).isPositive();
    assertThat(demandTrackerRepository.getLatestLocation(missing)).isNull();
    DemandTracker tracker = demandTrackerRepository.getDemandTrackerDataForId(demandId);
    assertThat(tracker.getTrackerData()).containsExactly(first, second);
    // Latest locations come as a projection with eta but no trackerData list; the unknown id gets
    // no entry.
    Map<Long, DemandTracker> latest = demandTrackerRepository.getLatestTrackerLocations(List.of(demandId, missing));
    assertThat(latest).containsOnlyKeys(demandId);
    assertThat(latest.get(demandId).getEta()).isEqualTo(20L);
    assertThat(latest.get(demandId).getTrackerData()).isNull();
    assertThat(demandTrackerRepository.getLatestTrackerLocations(Collections.emptyList())).isEmpty();
    assertThat(trackerMongoTemplate.findById(demandId, DemandTracker.class)).isNotNull();
    assertThat(mongoTemplate.findById(demandId, DemandTracker.class)).isNull();

    DemandLocationTrackingDetails details = new DemandLocationTrackingDetails(demandId, newId());
    // Status is recorded per source key, and fetchStatus reads it back for "GPS" after save and
    // findByDemandId.
    details.updateTrackingStatus(DemandTrackingStatus.SUCCESSFUL, "GPS");
    locationTrackingRepository.save(details);
    assertThat(locationTrackingRepository.findByDemandId(demandId).fetchStatus("GPS")).isEqualTo(DemandTrackingStatus.SUCCESSFUL);
  }

  /**
   * Expects getOrCreate to build the id from the timestamp's IST date and the demand view's
   * districts, and the week and month queries to match the derived fields.
   */
  @Test
  void originDestinationStatisticsByDateAndDuration() {
    long metaDataId = newId();
    String origin = "O" + metaDataId;
    // Midnight UTC, so generateDate gives 20240131, in ISO week 5 and month 1.
    long timeStamp = 1706659200000L; // 2024-01-31 05:30 IST
    demandViewRepository.create(view(metaDataId, timeStamp, origin));

    OriginDestinationTrackedData data = odtdCustomRepository.getOrCreate(metaDataId, timeStamp);
    assertThat(data.getId()).isEqualTo("20240131_" + origin + "_Jaipur");
    // contains rather than containsExactly, because documents of other tests may share this date.
    assertThat(odtdCustomRepository.getIdsForDate("20240131")).contains(data.getId());
    assertThat(odtdRepository.findByDate("20240131")).extracting(OriginDestinationTrackedData::getId).contains(data.getId());
    // Week 5 of 2024 holds the document, and the unique origin makes the match exact.
    assertThat(odtdCustomRepository.getByDurationOriginDestination("week", 5, 2024, origin, "Jaipur"))
        .extracting(OriginDestinationTrackedData::getId).containsExactly(data.getId());
    // The document's month is 1, so month 2 finds nothing.
    assertThat(odtdCustomRepository.getByDurationOriginDestination("month", 2, 2024, origin, "Jaipur")).isEmpty();

    OriginDestinationDailyAggregatedTrackingData daily = new OriginDestinationDailyAggregatedTrackingData();
    daily.setId(data.getId());
    daily.setSourcePercentileDataCount(Map.of("GPS", new PercentileTrackedDataCount(90, 12)));
    odtdDailyRepository.save(daily);
    assertThat(odtdDailyRepository.findById(data.getId()).get().getSourcePercentileDataCount().get("GPS").getTrackedDataCount()).isEqualTo(12);
  }

  /**
   * Expects a second getOrCreate on the same IST day to return the stored document, not a fresh
   * empty one.
   */
  @Test
  void getOrCreateCreatesTheDocumentOnce() {
    long metaDataId = newId();
    demandViewRepository.create(view(metaDataId, 0L, "O" + metaDataId));
    long timeStamp = 1706659200000L;
    OriginDestinationTrackedData created = odtdCustomRepository.getOrCreate(metaDataId, timeStamp);
    // A new document starts with an empty, mutable sourceDatapoints map, which the next line fills
    // in place.
    assertThat(created.getSourceDatapoints()).isEmpty();
    created.getSourceDatapoints().put("GPS", List.of(new DemandIdTrackedDataCount(metaDataId, 3)));
    odtdCustomRepository.save(created);

    // 1000 ms later is still the same IST day, so the same id and the saved GPS entry come back.
    OriginDestinationTrackedData again = odtdCustomRepository.getOrCreate(metaDataId, timeStamp + 1000);
    assertThat(again.getSourceDatapoints().get("GPS")).containsExactly(new DemandIdTrackedDataCount(metaDataId, 3));
    assertThat(odtdCustomRepository.findById(created.getId()).getSourceDatapoints()).containsKey("GPS");
  }

  /**
   * Expects getLaneIdMap to skip unknown ids, and a user's lane view to come back whole, or as
   * null for an unknown user.
   */
  @Test
  void lanesByIdAndAUsersLaneView() {
    int laneId = newId(), missing = newId(), userId = newId();
    laneViewRepository.save(new LaneView(laneId));
    assertThat(laneViewRepository.getLaneIdMap(List.of(laneId, missing))).containsOnlyKeys(laneId);
    assertThat(laneViewRepository.getLaneIdMap(Collections.emptyList())).isEmpty();

    UserLaneView userLanes = new UserLaneView(userId);
    SupplyLaneResponseData lane = new SupplyLaneResponseData();
    lane.setOrder(1);
    userLanes.setLanes(List.of(lane));
    userLaneViewRepository.save(userLanes);
    assertThat(userLaneViewRepository.findByUserIdOrderByLanesOrder(userId).getLanes()).containsExactly(lane);
    assertThat(userLaneViewRepository.findByUserIdOrderByLanesOrder(missing)).isNull();
  }
}
