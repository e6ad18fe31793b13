/*
 * Tests the Redis-backed repositories: login and short-lived tokens, OTPs, counters, cached
 * profile fields and list or paging state. Keys sit under the base class's `prefix`, and `ttl`
 * reads a key's remaining life in seconds after adding that prefix. Most expiry checks are ranges,
 * because time passes between a write and its check. Several cases delete a main key directly and
 * expect the read to recover the value from a backup copy. One case checks that the invoice
 * counter hands out distinct numbers to concurrent callers.
 */
package com.telrenor.repository.redis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.rivigo.fleet.common.dto.transaction.BaseTransactionCtxDto;
import com.rivigo.fleet.common.enums.FraudDetectedUserAction;
import com.telrenor.athena.base.exception.ProcessingException;
import com.telrenor.athena.base.exception.ValidationException;
import com.telrenor.common.dto.FrequentSearchRedisDto;
import com.telrenor.common.dto.enums.LoadingPointEnum;
import com.telrenor.common.dto.response.ExternalUserRecommendedDataDto;
import com.telrenor.common.supply.enums.HyperLinkType;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.redis.repo.*;
import com.telrenor.repository.redis.repo.dto.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;

class RedisRepositoryTest extends RepositoryTestBase {

  @Autowired UserTokenRedisRepository userTokenRepository;
  @Autowired TeamUserTokenRedisRepository teamUserTokenRepository;
  @Autowired AdminTokenRedisRepository adminTokenRepository;
  @Autowired ExternalUserTokenRedisRepository externalUserTokenRepository;
  @Autowired CommonRedisRepository commonRepository;
  @Autowired TemporaryAccessTokenRedisRepository temporaryAccessTokenRepository;
  @Autowired MoneyAccessTokenRedisRepository moneyAccessTokenRepository;
  @Autowired FastagIdAdditionTokenRepo fastagIdAdditionTokenRepo;
  @Autowired HyperLinkRedisRepository hyperLinkRepository;
  @Autowired OTPRedisRepository otpRepository;
  @Autowired WalletOTPRedisRepository walletOtpRepository;
  @Autowired OtpBasedTransactionRedisRepository otpBasedTransactionRepository;
  @Autowired ResetPinRetryCountRedisRepository resetPinRetryCountRepository;
  @Autowired VerifiedResetPinRequestRedisRepository verifiedResetPinRequestRepository;
  @Autowired UserContextRedisRepository userContextRepository;
  @Autowired NsdlPanDataFetchCountRedisRepository nsdlPanDataFetchCountRepository;
  @Autowired InvoiceNumberCounterRedisRepository invoiceNumberCounterRepository;
  @Autowired UserInfoRedisRepository userInfoRepository;
  @Autowired TeamUserInfoRedisRepository teamUserInfoRepository;
  @Autowired UserDemandRedisRepository userDemandRepository;
  @Autowired FosRecommendedDemandRedisRepository fosRecommendedDemandRepository;
  @Autowired UserFrequentSearchRedisRepository userFrequentSearchRepository;
  @Autowired UserTruckIterationRedisRepository userTruckIterationRepository;
  @Autowired RequestLoadForTruckRedisRepository requestLoadForTruckRepository;
  @Autowired AutoCompleteAddressRedisRepository autoCompleteAddressRepository;
  @Autowired ScheduledNotificationRedisRepository scheduledNotificationRepository;
  @Autowired LocationNotificationTrackerRedisRepository locationNotificationTrackerRepository;

  /**
   * Adds the prefix itself; checks on keys that already carry the prefix call
   * `redisTemplate.getExpire` directly instead.
   */
  private Long ttl(String key) {
    return redisTemplate.getExpire(prefix + key, TimeUnit.SECONDS);
  }

  @Test
  void loginTokensAreRestoredFromTheBackupAndRemovedFromBoth() {
    int userId = newId();
    userTokenRepository.save(userId, "user-token");
    teamUserTokenRepository.save(userId, "team-token", 60);
    // 604800 seconds is seven days; the range allows for seconds passing before the check.
    assertThat(ttl("userToken:" + userId)).isBetween(604000L, 604800L);

    // Deleting the main keys leaves only the backups. Both reads still return the tokens, and the
    // user token's main key exists again afterwards.
    redisTemplate.delete(Arrays.asList(prefix + "userToken:" + userId, prefix + "teamUserAccessToken:" + userId));
    assertThat(userTokenRepository.getToken(userId)).isEqualTo("user-token");
    assertThat(teamUserTokenRepository.getToken(userId)).isEqualTo("team-token");
    assertThat(redisTemplate.hasKey(prefix + "userToken:" + userId)).isTrue();

    // After `remove`, reads return null, so the backup is cleared along with the main key.
    userTokenRepository.remove(userId);
    teamUserTokenRepository.remove(userId);
    assertThat(userTokenRepository.getToken(userId)).isNull();
    assertThat(teamUserTokenRepository.getToken(userId)).isNull();
  }

  @Test
  void adminAndExternalTokensAndRawKeys() throws InterruptedException {
    int id = newId();
    // The common repository takes full keys, so the prefix is added here; the token repositories
    // add it themselves when reading.
    commonRepository.saveWithTtlApplicable(prefix + "adminToken:" + id, "admin-token", 60, true);
    commonRepository.saveWithTtlApplicable(prefix + "externalUserToken:fos:" + id, "ext-token", 60, true);
    assertThat(adminTokenRepository.getToken(String.valueOf(id))).isEqualTo("admin-token");
    assertThat(externalUserTokenRepository.getToken("fos", String.valueOf(id))).isEqualTo("ext-token");
    // After the main key is removed, the admin token read still yields the value while the raw
    // read of that key returns null.
    commonRepository.remove(prefix + "adminToken:" + id);
    assertThat(adminTokenRepository.getToken(String.valueOf(id))).isEqualTo("admin-token");
    assertThat(commonRepository.getValue(prefix + "adminToken:" + id)).isNull();

    String raw = prefix + "raw:" + id + ":";
    // The integer 5 is read back as an Integer, not as a string.
    commonRepository.saveWithTtlApplicable(raw + "a", 5, 60, true);
    commonRepository.saveWithTtlApplicable(raw + "b", "b", 60, true);
    assertThat(commonRepository.getValue(raw + "a")).isEqualTo(5);
    assertThat(commonRepository.getKeysByPrefix(raw)).containsExactlyInAnyOrder(raw + "a", raw + "b");
    commonRepository.updateTtl(raw + "a", 500);
    assertThat(redisTemplate.getExpire(raw + "a")).isBetween(490L, 500L);
    // Resets the expiry of every key under the prefix, including key a, whose expiry was just set
    // to 500.
    commonRepository.updateTtlByPrefix(raw, 900);
    assertThat(redisTemplate.getExpire(raw + "a")).isBetween(890L, 900L);
    assertThat(redisTemplate.getExpire(raw + "b")).isBetween(890L, 900L);

    CountDownLatch received = new CountDownLatch(1);
    // A one-element array, because the listener lambda cannot assign a local variable.
    String[] message = new String[1];
    RedisConnection connection = redisTemplate.getConnectionFactory().getConnection();
    // Subscribes before publishing so the message is not missed. The body is decoded with the
    // template's value serializer, and the latch waits up to five seconds for delivery.
    connection.subscribe((msg, pattern) -> {
      message[0] = (String) redisTemplate.getValueSerializer().deserialize(msg.getBody());
      received.countDown();
    }, ("topic:" + id).getBytes(StandardCharsets.UTF_8));
    commonRepository.publish("topic:" + id, "hello");
    assertThat(received.await(5, TimeUnit.SECONDS)).isTrue();
    assertThat(message[0]).isEqualTo("hello");
    connection.close();
  }

  @Test
  void backupIsRestoredOnlyWhileItsTtlAllows() throws InterruptedException {
    String withTtl = prefix + "backup:ttl:" + newId();
    String withoutTtl = prefix + "backup:nottl:" + newId();
    // Both keys expire after one second and the sleep outlasts that. The value saved with the TTL
    // flag set cannot be restored, while the one saved with the flag unset is restored with a
    // one-second expiry again.
    commonRepository.saveWithTtlApplicable(withTtl, "a", 1, true);
    commonRepository.saveWithTtlApplicable(withoutTtl, "b", 1, false);
    Thread.sleep(1100);
    assertThat(commonRepository.getValue(withTtl)).isNull();
    assertThat(commonRepository.getValue(withoutTtl)).isEqualTo("b");
    assertThat(redisTemplate.getExpire(withoutTtl)).isEqualTo(1L);
  }

  @Test
  void shortLivedTokens() {
    int id = newId();
    temporaryAccessTokenRepository.save("98" + id, "temp");
    assertThat(temporaryAccessTokenRepository.getToken("98" + id)).isEqualTo("temp");
    // 240 seconds is four minutes.
    assertThat(ttl("temporaryToken:98" + id)).isBetween(230L, 240L);
    temporaryAccessTokenRepository.remove("98" + id);
    assertThat(temporaryAccessTokenRepository.getToken("98" + id)).isNull();

    moneyAccessTokenRepository.save(id, "money");
    // Shortens the expiry to 10 seconds so that `resetExpiry` visibly restores the full 900
    // seconds.
    redisTemplate.expire(prefix + "moneyToken:" + id, 10, TimeUnit.SECONDS);
    moneyAccessTokenRepository.resetExpiry(id);
    assertThat(ttl("moneyToken:" + id)).isBetween(890L, 900L);
    assertThat(moneyAccessTokenRepository.getToken(id)).isEqualTo("money");
    moneyAccessTokenRepository.remove(id);
    assertThat(moneyAccessTokenRepository.getToken(id)).isNull();

    fastagIdAdditionTokenRepo.save(String.valueOf(id), "F1", "fastag");
    assertThat(fastagIdAdditionTokenRepo.getToken(String.valueOf(id), "F1")).isEqualTo("fastag");
    // 300 seconds is five minutes.
    assertThat(ttl("fastagId:" + id + ":F1")).isBetween(290L, 300L);
    fastagIdAdditionTokenRepo.remove(String.valueOf(id), "F1");
    assertThat(fastagIdAdditionTokenRepo.getToken(String.valueOf(id), "F1")).isNull();

    hyperLinkRepository.save(id, "link", HyperLinkType.KYC, 60);
    assertThat(hyperLinkRepository.getToken(id, HyperLinkType.KYC)).isEqualTo("link");
    hyperLinkRepository.remove(id, HyperLinkType.KYC);
    assertThat(hyperLinkRepository.getToken(id, HyperLinkType.KYC)).isNull();
  }

  @Test
  void otpsAndOtpGatedTransactions() throws ValidationException {
    String key = "otp:" + newId();
    otpRepository.save(key, new OtpDto("9876543210", null, Collections.singletonMap("a", "b"), "1234", 3), 100);
    // Shortens the OTP key to 50 seconds. After the retry count is updated, the remaining time
    // stays near 50 rather than going back to 100.
    redisTemplate.expire(prefix + "otpv2:" + key, 50, TimeUnit.SECONDS);
    otpRepository.updateOtpCount(key, 2);
    OtpDto otp = otpRepository.getOtp(key);
    assertThat(otp.getOtp()).isEqualTo("1234");
    assertThat(otp.getRetriesCount()).isEqualTo(2);
    assertThat(ttl("otpv2:" + key)).isBetween(45L, 50L);
    otpRepository.remove(key);
    assertThat(otpRepository.getOtp(key)).isNull();
    // Updating the count of an OTP that no longer exists throws ValidationException.
    assertThatThrownBy(() -> otpRepository.updateOtpCount(key, 1)).isInstanceOf(ValidationException.class);

    walletOtpRepository.save(key, "5678");
    // Shortened to 10 seconds so the read is checked against a known, short expiry.
    redisTemplate.expire(prefix + "wallet:otp:" + key, 10, TimeUnit.SECONDS);
    assertThat(walletOtpRepository.getOtp(key)).isEqualTo("5678");
    assertThat(ttl("wallet:otp:" + key)).isBetween(1L, 10L);
    walletOtpRepository.remove(key);
    assertThat(walletOtpRepository.getOtp(key)).isNull();

    otpBasedTransactionRepository.save(key, new BaseTransactionCtxDto(7), 60);
    assertThat(otpBasedTransactionRepository.getTransaction(key).getUserId()).isEqualTo(7);
    otpBasedTransactionRepository.remove(key);
    assertThat(otpBasedTransactionRepository.getTransaction(key)).isNull();
  }

  @Test
  void securePinResetAndFraudCoolOff() {
    int userId = newId();
    resetPinRetryCountRepository.save(userId, 1);
    // 86400 seconds is one day.
    assertThat(ttl("pinResetRetries:" + userId)).isBetween(86000L, 86400L);
    resetPinRetryCountRepository.updateCount(userId, 2);
    assertThat(resetPinRetryCountRepository.getCount(userId)).isEqualTo(2);
    resetPinRetryCountRepository.remove(userId);
    assertThat(resetPinRetryCountRepository.getCount(userId)).isNull();

    verifiedResetPinRequestRepository.save(userId, "req-1", 60);
    assertThat(verifiedResetPinRequestRepository.getRequestId(userId)).isEqualTo("req-1");
    verifiedResetPinRequestRepository.remove(userId);
    assertThat(verifiedResetPinRequestRepository.getRequestId(userId)).isNull();

    assertThat(userContextRepository.incrementInvalidPinCounter(userId)).isEqualTo(1);
    assertThat(userContextRepository.incrementInvalidPinCounter(userId)).isEqualTo(2);
    // A 15-minute cool-off is 900 seconds. Setting it does not reset the invalid-PIN counter,
    // which goes on to 3; the counter restarts at 1 only after the reset.
    userContextRepository.updateCoolOffTimeAndUserAction(userId, FraudDetectedUserAction.BLOCK, 15, TimeUnit.MINUTES);
    assertThat(userContextRepository.getCoolOffTimerInSeconds(userId)).isBetween(890, 900);
    assertThat(userContextRepository.getFraudDetectedUserAction(userId)).isEqualTo(FraudDetectedUserAction.BLOCK);
    assertThat(userContextRepository.incrementInvalidPinCounter(userId)).isEqualTo(3);
    userContextRepository.resetInvalidPinCounter(userId);
    assertThat(userContextRepository.incrementInvalidPinCounter(userId)).isEqualTo(1);
    userContextRepository.remove(userId);
    // After `remove` the cool-off timer reads as zero, not null.
    assertThat(userContextRepository.getCoolOffTimerInSeconds(userId)).isZero();
  }

  @Test
  void apiCallCounterKeepsTheTimeLeft() {
    String key = "pan:" + newId();
    assertThat(nsdlPanDataFetchCountRepository.getHitCount(key)).isNull();
    // The second save updates the count to 2 but keeps the time left from the first save, so the
    // TTL stays near 120, not 3600.
    nsdlPanDataFetchCountRepository.save(key, 1, 120);
    nsdlPanDataFetchCountRepository.save(key, 2, 3600);
    assertThat(nsdlPanDataFetchCountRepository.getHitCount(key)).isEqualTo(2);
    assertThat(ttl("nsdlApiCount:" + key)).isBetween(110L, 120L);
  }

  @Test
  void invoiceNumbersArePaddedAndBoundedByTheWidth() throws Exception {
    String key = "inv" + newId();
    // Numbers are zero-padded to the given width. The counter key is the given key plus
    // ":counter:", with an expiry of 2678400 seconds, which is 31 days.
    assertThat(invoiceNumberCounterRepository.getNext(key, 4)).isEqualTo("0001");
    assertThat(invoiceNumberCounterRepository.getNext(key, 4)).isEqualTo("0002");
    assertThat(ttl(key + ":counter:")).isBetween(2678000L, 2678400L);

    String narrow = "inv" + newId();
    // Width 1 allows 1 to 9; the tenth call would need two digits and throws ProcessingException.
    for (int i = 1; i <= 9; i++) {
      assertThat(invoiceNumberCounterRepository.getNext(narrow, 1)).isEqualTo(String.valueOf(i));
    }
    assertThatThrownBy(() -> invoiceNumberCounterRepository.getNext(narrow, 1)).isInstanceOf(ProcessingException.class);

    // Twenty rounds of eight concurrent calls on a fresh key. The latch releases all eight
    // together, and eight distinct results show no number was handed out twice.
    ExecutorService pool = Executors.newFixedThreadPool(8);
    for (int round = 0; round < 20; round++) {
      String fresh = "inv" + newId();
      CountDownLatch start = new CountDownLatch(1);
      List<Future<String>> calls = new ArrayList<>();
      for (int i = 0; i < 8; i++) {
        calls.add(pool.submit(() -> {
          start.await();
          return invoiceNumberCounterRepository.getNext(fresh, 4);
        }));
      }
      start.countDown();
      Set<String> numbers = new HashSet<>();
      for (Future<String> call : calls) {
        numbers.add(call.get());
      }
      assertThat(numbers).hasSize(8);
    }
    pool.shutdown();
  }

  @Test
  void profileCachesWithBackup() {
    int userId = newId();
    userInfoRepository.setName(userId, "Ravi");
    userInfoRepository.setIsInternal(userId, true);
    userInfoRepository.setCoordinate(userId, new CoordinateDto(28.6, 77.2));
    // Deleting the main hash key leaves only the backup; the name, flag and coordinate reads must
    // still return the saved values.
    redisTemplate.delete(prefix + "userInfo:" + userId);
    assertThat(userInfoRepository.getName(userId)).isEqualTo("Ravi");
    assertThat(userInfoRepository.getIsInternal(userId)).isTrue();
    assertThat(userInfoRepository.getCoordinate(userId).getLongitude()).isEqualTo(77.2);

    teamUserInfoRepository.setAdminId(userId, 5);
    teamUserInfoRepository.setPhoneNumber(userId, "9876543210");
    redisTemplate.delete(prefix + "teamUserInfo:" + userId);
    assertThat(teamUserInfoRepository.getAdminId(userId)).isEqualTo(5);
    assertThat(teamUserInfoRepository.getPhoneNumber(userId)).isEqualTo("9876543210");
    // `deleteInfo` clears the backup as well, so the read returns null.
    teamUserInfoRepository.deleteInfo(userId);
    assertThat(teamUserInfoRepository.getAdminId(userId)).isNull();
  }

  @Test
  void demandListPaging() {
    int userId = newId();
    userDemandRepository.setFindLoadMetaIds(userId, Arrays.asList(11L, 12L, 13L, 14L));
    // Index bounds are inclusive: 1 to 2 returns the second and third ids, and 0 to -1 later
    // returns the whole list.
    assertThat(userDemandRepository.getFindLoadMetaIdsBetweenIndex(userId, 1, 2)).containsExactly(12L, 13L);
    assertThat(userDemandRepository.getFindLoadMetaIds(userId)).containsExactly(11L, 12L, 13L, 14L);
    // 3600 seconds is one hour.
    assertThat(ttl("find:demand:" + userId)).isBetween(3500L, 3600L);
    // Saving an empty list leaves nothing to read back.
    userDemandRepository.setFindLoadMetaIds(userId, Collections.emptyList());
    assertThat(userDemandRepository.getFindLoadMetaIds(userId)).isEmpty();
    userDemandRepository.setRecommendedMetaIds(userId, Arrays.asList(21L, 22L));
    assertThat(userDemandRepository.getRecommendedMetaIdsBetweenIndex(userId, 0, -1)).containsExactly(21L, 22L);
    assertThat(userDemandRepository.getHitCount(userId)).isNull();
    userDemandRepository.setHitCount(userId, 3);
    assertThat(userDemandRepository.getHitCount(userId)).isEqualTo(3);

    String phone = "9" + userId;
    fosRecommendedDemandRepository.setMetaIds(phone, Arrays.asList(new ExternalUserRecommendedDataDto(1L), new ExternalUserRecommendedDataDto(2L)));
    // The second save replaces the list rather than appending to it, so only metadata id 3
    // remains.
    fosRecommendedDemandRepository.setMetaIds(phone, Collections.singletonList(new ExternalUserRecommendedDataDto(3L)));
    List<ExternalUserRecommendedDataDto> fos = fosRecommendedDemandRepository.getMetaIds(phone, 0, -1);
    assertThat(fos).extracting(ExternalUserRecommendedDataDto::getMetaId).containsExactly(3L);
  }

  @Test
  void browseState() {
    int userId = newId();
    userFrequentSearchRepository.updateUserFrequentSearchDto(userId, new FrequentSearchRedisDto(Arrays.asList("p1", "p2")), LoadingPointEnum.LOADING);
    assertThat(userFrequentSearchRepository.getUserFrequentSearchDto(userId, LoadingPointEnum.LOADING).getGooglePlaceIds()).containsExactly("p1", "p2");
    // Each loading point is stored separately, so the UNLOADING read finds nothing.
    assertThat(userFrequentSearchRepository.getUserFrequentSearchDto(userId, LoadingPointEnum.UNLOADING)).isNull();

    userTruckIterationRepository.save(userId, 0, new UserTruckIterationRedisDto(Set.of(1, 2)));
    userTruckIterationRepository.save(userId, 20, new UserTruckIterationRedisDto(Set.of(3)));
    userTruckIterationRepository.save(userId + 1, 0, new UserTruckIterationRedisDto(Set.of(4)));
    assertThat(userTruckIterationRepository.getUserTrucksAlreadyShown(userId, 0).getTruckIdSet()).containsExactlyInAnyOrder(1, 2);
    // `clearAll` drops every iteration entry of the user, at offsets 0 and 20, but not those of
    // the next user id.
    userTruckIterationRepository.clearAll(userId);
    assertThat(userTruckIterationRepository.getUserTrucksAlreadyShown(userId, 0)).isNull();
    assertThat(userTruckIterationRepository.getUserTrucksAlreadyShown(userId, 20)).isNull();
    assertThat(userTruckIterationRepository.getUserTrucksAlreadyShown(userId + 1, 0)).isNotNull();

    requestLoadForTruckRepository.save(userId, "AB12");
    requestLoadForTruckRepository.save(userId, "CD34");
    // The result follows the order of the requested numbers, with null for a number never saved.
    assertThat(requestLoadForTruckRepository.getRequestLoadStatus(userId, Arrays.asList("CD34", "XY99", "AB12")))
        .containsExactly("CD34", null, "AB12");
    assertThat(requestLoadForTruckRepository.get(userId, "AB12")).isEqualTo("AB12");

    String query = "delhi" + userId;
    autoCompleteAddressRepository.save(query, 60, new AutoCompleteAddressListRedisDto(
        Collections.singletonList(new AutoCompleteAddressRedisDto("place-1", "Delhi"))));
    assertThat(autoCompleteAddressRepository.getValue(query).getAutoCompleteAddressRedisDtoList().get(0).getPlaceId()).isEqualTo("place-1");
    autoCompleteAddressRepository.remove(query);
    assertThat(autoCompleteAddressRepository.getValue(query)).isNull();
  }

  @Test
  void scheduledNotificationsAndLocationThrottle() {
    long id = newId();
    scheduledNotificationRepository.saveScheduledNotification(id, 60, new ScheduledNotificationListRedisDto(
        Collections.singletonList(new ScheduledNotificationRedisDto(1L, 10L, 20L, "hello", 1, true))));
    assertThat(scheduledNotificationRepository.getScheduledNotification(id).getScheduledNotificationRedisDtoList().get(0).getContent()).isEqualTo("hello");

    long now = System.currentTimeMillis();
    locationNotificationTrackerRepository.save(id, now);
    assertThat(locationNotificationTrackerRepository.getLastNotificationTime(id)).isEqualTo(now);
    // 14400 seconds is four hours.
    assertThat(ttl("locationNotificationTime:" + id)).isBetween(14300L, 14400L);
    locationNotificationTrackerRepository.remove(id);
    assertThat(locationNotificationTrackerRepository.getLastNotificationTime(id)).isNull();
  }
}
