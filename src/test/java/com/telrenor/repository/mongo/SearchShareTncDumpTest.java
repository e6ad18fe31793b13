/*
 * Tests MongoDB repositories for per-user search history, share-truck notifications and
 * suggestions, terms-and-conditions versions, and several event dump collections. Search history
 * is written only through upsertAndIncrementCount, so the stored count grows by one per call, and
 * it is read back by id or ranked by count. Most tests build their keys from newId() values, so
 * they only look at rows they wrote. The base-URL test instead uses the fixed version 0 row, and
 * the latest-version test writes a fixed Integer.MAX_VALUE row.
 */
package com.telrenor.repository.mongo;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.queue.dto.BasePubSubDto;
import com.telrenor.common.dto.enums.LoadingPointEnum;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.MissedCallDetail;
import com.telrenor.repository.mongo.entity.RetryPacketDetail;
import com.telrenor.repository.mongo.entity.ShareTruckNotificationInfo;
import com.telrenor.repository.mongo.entity.SupplyBenefit;
import com.telrenor.repository.mongo.entity.TermsAndConditions;
import com.telrenor.repository.mongo.entity.TruckShareSuggestion;
import com.telrenor.repository.mongo.entity.UserContact;
import com.telrenor.repository.mongo.entity.UserDeviceProperty;
import com.telrenor.repository.mongo.entity.UserSearch;
import com.telrenor.repository.mongo.enums.MissedCallReasonType;
import com.telrenor.repository.mongo.repo.dump.MissedCallDetailMongoRepository;
import com.telrenor.repository.mongo.repo.dump.RetryPacketMongoRepository;
import com.telrenor.repository.mongo.repo.dump.UserContactMongoRepository;
import com.telrenor.repository.mongo.repo.dump.UserDevicePropertyMongoRepository;
import com.telrenor.repository.mongo.repo.supply.ShareTruckNotificationCustomMongoRepository;
import com.telrenor.repository.mongo.repo.supply.ShareTruckNotificationMongoRepository;
import com.telrenor.repository.mongo.repo.supply.SupplyBenefitMongoRepository;
import com.telrenor.repository.mongo.repo.supply.TncMongoRepository;
import com.telrenor.repository.mongo.repo.supply.TruckShareSuggestionMongoRepository;
import com.telrenor.repository.mongo.repo.supply.UserSearchCustomMongoRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SearchShareTncDumpTest extends RepositoryTestBase {

  @Autowired UserSearchCustomMongoRepository userSearchRepository;
  @Autowired ShareTruckNotificationMongoRepository shareNotificationRepository;
  /**
   * The custom repository reads the same notification documents as the plain one. The test saves
   * through the plain repository and then reads through both.
   */
  @Autowired ShareTruckNotificationCustomMongoRepository shareNotificationCustomRepository;
  @Autowired TruckShareSuggestionMongoRepository suggestionRepository;
  @Autowired TncMongoRepository tncRepository;
  @Autowired MissedCallDetailMongoRepository missedCallRepository;
  @Autowired UserContactMongoRepository userContactRepository;
  @Autowired UserDevicePropertyMongoRepository devicePropertyRepository;
  @Autowired RetryPacketMongoRepository retryPacketRepository;
  @Autowired SupplyBenefitMongoRepository benefitRepository;

  /**
   * Builds the composite id from user, place and the point's string form, so repeated calls with
   * the same arguments hit one document. It then upserts that document `times` times, which the
   * tests below rely on to set its count. For example, times 3 should leave count 3. The id is
   * returned for later lookups and removal.
   */
  private String search(int userId, String place, LoadingPointEnum point, int times) {
    String id = userId + "_" + place + "_" + point;
    for (int i = 0; i < times; i++) {
      userSearchRepository.upsertAndIncrementCount(new UserSearch(id, userId, place, "Loc " + place, "en", null, null, point));
    }
    return id;
  }

  /**
   * A single upsert must create the document with count 1 and an update timestamp. remove() must
   * make getUserSearchForId return null rather than throw.
   */
  @Test
  void searchHistoryUpsertTopAndRemove() {
    int userId = newId();
    String id = search(userId, "P1", LoadingPointEnum.LOADING, 1);
    UserSearch stored = userSearchRepository.getUserSearchForId(id);
    assertThat(stored.getCount()).isEqualTo(1);
    assertThat(stored.getUpdateTimestamp()).isNotNull();
    assertThat(userSearchRepository.findTopNByCount(userId, 5, LoadingPointEnum.LOADING))
        .extracting(UserSearch::getLocationString).containsExactly("Loc P1");
    userSearchRepository.remove(id);
    assertThat(userSearchRepository.getUserSearchForId(id)).isNull();
  }

  @Test
  void upsertRaisesCountAndOverwritesFieldsWithNulls() {
    int userId = newId();
    String id = search(userId, "P1", LoadingPointEnum.LOADING, 2);
    // This third upsert passes null for the place id and the language. The assertions show that
    // upsert replaces the stored fields wholesale, nulls included, while the count keeps adding
    // up: 2 from search() plus 1 gives 3.
    userSearchRepository.upsertAndIncrementCount(new UserSearch(id, userId, null, "Loc new", null, 99, null, LoadingPointEnum.LOADING));
    UserSearch stored = userSearchRepository.getUserSearchForId(id);
    assertThat(stored.getCount()).isEqualTo(3);
    assertThat(stored.getLocationString()).isEqualTo("Loc new");
    assertThat(stored.getGooglePlaceId()).isNull();
    assertThat(stored.getLanguage()).isNull();
  }

  @Test
  void topSearchesHighestCountFirstForOneLoadingPoint() {
    int userId = newId();
    search(userId, "P1", LoadingPointEnum.LOADING, 1);
    search(userId, "P2", LoadingPointEnum.LOADING, 3);
    search(userId, "P3", LoadingPointEnum.LOADING, 2);
    search(userId, "P4", LoadingPointEnum.UNLOADING, 5);
    search(userId + 1, "P5", LoadingPointEnum.LOADING, 4);
    // The counts are P1=1, P2=3 and P3=2, so a limit of 2 gives P2 then P3 by descending count. P4
    // is left out by its loading point and P5 by its user.
    assertThat(userSearchRepository.findTopNByCount(userId, 2, LoadingPointEnum.LOADING))
        .extracting(UserSearch::getGooglePlaceId).containsExactly("P2", "P3");
    assertThat(userSearchRepository.findTopNByCount(userId, 5, LoadingPointEnum.UNLOADING))
        .extracting(UserSearch::getGooglePlaceId).containsExactly("P4");
  }

  @Test
  void shareTruckNotificationsAndSuggestions() {
    int index = newId();
    shareNotificationRepository.save(new ShareTruckNotificationInfo(index, Arrays.asList(11L, 12L)));
    assertThat(shareNotificationRepository.findByNotifIndex(index).getDemandIdList()).containsExactly(11L, 12L);
    assertThat(shareNotificationRepository.findByNotifIndex(index + 1)).isNull();
    // The list is changed after it is returned. The re-read on the next line still gives only 11
    // and 12, so the stored document is not affected by changes to the returned list.
    List<Long> demandIds = shareNotificationCustomRepository.getDemandIdsByNotifIndex(index);
    demandIds.add(13L);
    assertThat(shareNotificationCustomRepository.getDemandIdsByNotifIndex(index)).containsExactly(11L, 12L);
    // An unknown index gives an empty list here, whereas findByNotifIndex gives null for the same
    // index.
    assertThat(shareNotificationCustomRepository.getDemandIdsByNotifIndex(index + 1)).isEmpty();

    int userId = newId();
    // Both suggestions share the user and the value 7, so they get the same id "<userId>-7" (for
    // user 42 that is "42-7"). The second save replaces the first, leaving only truck 3.
    suggestionRepository.save(TruckShareSuggestion.fetchTruckShareSuggestion(userId, 7L, Arrays.asList(1, 2)));
    suggestionRepository.save(TruckShareSuggestion.fetchTruckShareSuggestion(userId, 7L, Collections.singletonList(3)));
    assertThat(suggestionRepository.findById(userId + "-7").get().getTruckIds()).containsExactly(3);
  }

  @Test
  void termsAndConditionsByVersionAndLatest() {
    int version = newId();
    tncRepository.save(new TermsAndConditions(version, "https://tnc.test/" + version));
    assertThat(tncRepository.findByVersion(version).getTncUrl()).isEqualTo("https://tnc.test/" + version);
    // no version can be higher than Integer.MAX_VALUE, whatever else the collection holds
    tncRepository.save(new TermsAndConditions(Integer.MAX_VALUE, "https://tnc.test/latest"));
    assertThat(tncRepository.findFirstByOrderByVersionDesc().getTncUrl()).isEqualTo("https://tnc.test/latest");
    // findLatestTncVersionId returns the highest version number itself, not the document.
    assertThat(tncRepository.findLatestTncVersionId()).isEqualTo(Integer.MAX_VALUE);
  }

  @Test
  void baseTncUrlFallsBackWithoutVersionZero() {
    // The version 0 row is deleted first so the fallback URL is checked against a known state. It
    // is deleted again at the end so no version 0 row is left for other tests.
    tncRepository.deleteById(0);
    assertThat(tncRepository.findBaseTncUrl()).isEqualTo("https://company.example/terms-marketplace");
    tncRepository.save(new TermsAndConditions(0, "https://tnc.test/base"));
    assertThat(tncRepository.findBaseTncUrl()).isEqualTo("https://tnc.test/base");
    tncRepository.deleteById(0);
  }

  @Test
  void eventDumpsRetryQueueAndBenefits() {
    int userId = newId();
    String phone = "9" + userId;
    MissedCallDetail call = new MissedCallDetail(phone, "1800", 1500L, "c1", true, MissedCallReasonType.FUEL);
    // The id is set before saving because the lookup below uses it. The assertion shows getId puts
    // the time first and the phone second, so phone "942" with 1500 gives "1500_942".
    call.setId(MissedCallDetail.getId(phone, 1500L));
    missedCallRepository.save(call);
    assertThat(missedCallRepository.findById("1500_" + phone).get().getReason()).isEqualTo(MissedCallReasonType.FUEL);

    UserContact saved = userContactRepository.save(new UserContact(userId));
    UserContact contact = userContactRepository.findById(saved.getId()).get();
    assertThat(contact.getUser_id()).isEqualTo(userId);
    assertThat(contact.getCreated_at()).isEqualTo(saved.getCreated_at());
    // The two stored timestamps must differ by exactly 19,800,000 ms, which is five and a half
    // hours. Only the difference is checked, not either value.
    assertThat(contact.getDatetime_ist().getTime() - contact.getDatetime().getTime()).isEqualTo(19_800_000L);

    String deviceId = devicePropertyRepository.save(new UserDeviceProperty(userId,
        Collections.singletonMap("sim", "1"), Collections.singletonMap("model", "M1"))).getId();
    UserDeviceProperty device = devicePropertyRepository.findById(deviceId).get();
    assertThat(device.getUser_id()).isEqualTo(userId);
    assertThat(device.getPhone_data()).containsEntry("sim", "1");

    String status = "S" + userId;
    RetryPacketDetail packet = new RetryPacketDetail();
    packet.setRetryCount(1);
    packet.setMsgDto(new BasePubSubDto());
    packet.setTopicName("topic");
    packet.setProgressStatus(status);
    packet.setUpdateTimestamp(new Date());
    String packetId = retryPacketRepository.save(packet).getId();
    // The status string is built from this test's user id, so a query by status should return this
    // packet alone. After deletion, neither the id lookup nor the status lookup finds it.
    assertThat(retryPacketRepository.findByProgressStatus(status)).extracting(RetryPacketDetail::getId).containsExactly(packetId);
    retryPacketRepository.deleteById(packetId);
    assertThat(retryPacketRepository.findById(packetId)).isEmpty();
    assertThat(retryPacketRepository.findByProgressStatus(status)).isEmpty();

    String benefit = "B" + userId;
    benefitRepository.save(new SupplyBenefit(3, benefit));
    // findAll spans the whole collection, so results are filtered by this test's benefit name
    // before the order value 3 is checked.
    assertThat(benefitRepository.findAll()).filteredOn(b -> benefit.equals(b.getBenefit()))
        .extracting(SupplyBenefit::getOrder).containsExactly(3);
  }
}
