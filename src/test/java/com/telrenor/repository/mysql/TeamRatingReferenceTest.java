/*
 * Integration tests for the team, secure-pin reset, rating, reference-data, feature-map and
 * logging repositories. Each test saves rows keyed by newId() values or random UUIDs, then checks
 * the derived finder methods and custom queries against them.
 * cachedReferenceDataIsServedFromTheCache shows that some lookups are answered from a cache: a
 * later save is not seen by a repeat call. Feature rows are written straight through the
 * EntityManager inside transactionTemplate.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.rivigo.fleet.common.enums.ResetSecurePinMode;
import com.rivigo.fleet.common.enums.teams.TeamUserType;
import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.VehicleLengthEnum;
import com.telrenor.athena.base.enums.VehicleTypeEnum;
import com.telrenor.common.exceptions.VyomSupplyException;
import com.telrenor.common.supply.enums.ResponseDtoCodeEnum;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.*;
import com.telrenor.repository.mysql.entity.enums.ExitType;
import com.telrenor.repository.mysql.repo.*;
import com.telrenor.repository.mysql.repo.custom.FeatureMapCustomMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.TeamUserTripCustomMySqlRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TeamRatingReferenceTest extends RepositoryTestBase {

  @Autowired TeamUserMySqlRepository teamUserRepository;
  @Autowired TeamPendingRequestMySqlRepository pendingRequestRepository;
  @Autowired TeamUserTripRepository teamUserTripRepository;
  @Autowired TeamUserTripCustomMySqlRepository teamUserTripCustomRepository;
  @Autowired ResetPinRequestMySqlRepository resetPinRequestRepository;
  @Autowired SupplyRatingMySQLRepository ratingRepository;
  @Autowired ConstantMySQLRepository constantRepository;
  @Autowired ClientInfoMySqlRepository clientInfoRepository;
  @Autowired FeatureMapCustomMySQLRepository featureMapRepository;
  @Autowired LanguageMySQLRepository languageRepository;
  @Autowired AndroidLanguageMapMySQLRepository androidLanguageMapRepository;
  @Autowired TranslationMySQLRepository translationRepository;
  @Autowired ErrorStringsRepository errorStringsRepository;
  @Autowired VehicleTypeLengthWeightRepository vehicleRepository;
  @Autowired ExitListMySQLRepository exitListRepository;
  @Autowired GeneralSchedulerLogMySQLRepository schedulerLogRepository;
  @Autowired UTMDetailMySQLRepository utmRepository;
  @Autowired RequestSupportMySQLRepository requestSupportRepository;
  @Autowired UserBlacklistMySQLRepository blacklistRepository;
  @Autowired ReValidUserRepository reValidUserRepository;
  @Autowired EntityManager entityManager;

  /**
   * Links a team user to a trip id with a new TeamUserTrip row. Two links to the same trip id make
   * fetchTeamUserByTripId throw.
   */
  private TeamUserTrip link(TeamUser teamUser, String tripId) {
    return teamUserTripRepository.save(new TeamUserTrip(teamUser.getId(), tripId));
  }

  @Test
  void teamsAndSecurePinReset() {
    String adminPhone = "9" + newId();
    String memberPhone = "8" + newId();
    // The admin has no admin id, and the member points at the admin. findByAdminIdAndIsActiveTrue
    // relies on this link.
    TeamUser admin = teamUserRepository.save(new TeamUser(adminPhone, TeamUserType.ADMIN, null));
    TeamUser member = teamUserRepository.save(new TeamUser(memberPhone, TeamUserType.MEMBER, admin.getId()));

    assertThat(teamUserRepository.findByIdAndIsActiveTrue(member.getId()).getPhoneNumber()).isEqualTo(memberPhone);
    assertThat(teamUserRepository.findByIdAndIsActiveTrueAndRole(admin.getId(), TeamUserType.ADMIN).getId()).isEqualTo(admin.getId());
    // A role that does not match gives null rather than an exception.
    assertThat(teamUserRepository.findByIdAndIsActiveTrueAndRole(admin.getId(), TeamUserType.MEMBER)).isNull();
    assertThat(teamUserRepository.findByPhoneNumberAndIsActive(memberPhone, true).getAdminId()).isEqualTo(admin.getId());
    assertThat(teamUserRepository.findByPhoneNumberAndIsActiveAndRole(adminPhone, true, TeamUserType.ADMIN)).isNotNull();
    assertThat(teamUserRepository.findByAdminIdAndIsActiveTrue(admin.getId())).extracting(TeamUser::getId).containsExactly(member.getId());

    // The expiry is set 60 seconds ahead, and the finders below compare against it.
    long expiry = System.currentTimeMillis() + 60_000;
    String invited = "7" + newId();
    pendingRequestRepository.saveAll(Collections.singletonList(
        new TeamPendingRequest(UUID.randomUUID().toString(), admin.getId(), invited, expiry)));
    assertThat(pendingRequestRepository.findByPhoneNumber(invited).getAdminId()).isEqualTo(admin.getId());
    // ExpiryDateAfter is strict: expiry - 1 finds the request, while expiry itself does not.
    assertThat(pendingRequestRepository.findByAdminIdAndExpiryDateAfterAndIsActiveTrue(admin.getId(), expiry - 1)).hasSize(1);
    assertThat(pendingRequestRepository.findByAdminIdAndExpiryDateAfterAndIsActiveTrue(admin.getId(), expiry)).isEmpty();
    // GreaterThanEqual includes the bound, so expiry itself still finds the request.
    assertThat(pendingRequestRepository.findByPhoneNumberAndExpiryDateGreaterThanEqualAndIsActiveTrue(invited, expiry)).isNotNull();

    String tripId = "trip-" + newId();
    TeamUserTrip trip = link(member, tripId);
    assertThat(teamUserTripRepository.findByTripIdAndIsActiveTrue(tripId).getId()).isEqualTo(trip.getId());
    assertThat(teamUserTripRepository.findByIdAndIsActiveTrue(trip.getId()).getTripId()).isEqualTo(tripId);
    assertThat(teamUserTripRepository.findByTeamUserIdAndIsActiveTrue(member.getId())).extracting(TeamUserTrip::getTripId).containsExactly(tripId);
    assertThat(teamUserTripCustomRepository.fetchTeamUserByTripId(tripId).getId()).isEqualTo(member.getId());
    // A trip id with no link gives null.
    assertThat(teamUserTripCustomRepository.fetchTeamUserByTripId("trip-" + newId())).isNull();

    // The reset request needs only a user id value; no user row is saved for it.
    int userId = newId();
    String requestId = UUID.randomUUID().toString();
    resetPinRequestRepository.save(new ResetPinRequest(userId, requestId, ResetSecurePinMode.KYC, KYCStatus.PENDING));
    assertThat(resetPinRequestRepository.findByUserIdAndIsActive(userId, true)).hasSize(1);
    assertThat(resetPinRequestRepository.findByUserIdAndModeAndIsActive(userId, ResetSecurePinMode.KYC, true).getRequestId()).isEqualTo(requestId);
    assertThat(resetPinRequestRepository.findByUserIdAndModeAndIsActive(userId, ResetSecurePinMode.INPUT, true)).isNull();
    assertThat(resetPinRequestRepository.findByUserIdAndStatusAndModeAndIsActive(userId, KYCStatus.PENDING, ResetSecurePinMode.KYC, true)).isNotNull();
    // StatusNot COMPLETED matches the PENDING request.
    assertThat(resetPinRequestRepository.findByUserIdAndStatusNotAndModeAndIsActive(userId, KYCStatus.COMPLETED, ResetSecurePinMode.KYC, true)).isNotNull();
    assertThat(resetPinRequestRepository.findByUserIdAndRequestIdAndIsActive(userId, requestId, true).getMode()).isEqualTo(ResetSecurePinMode.KYC);
  }

  @Test
  void aTripLinkedToTwoTeamUsersIsADuplicateEntry() {
    String tripId = "trip-" + newId();
    link(teamUserRepository.save(new TeamUser("9" + newId(), TeamUserType.MEMBER, null)), tripId);
    link(teamUserRepository.save(new TeamUser("9" + newId(), TeamUserType.MEMBER, null)), tripId);

    // Two active links for one trip make the custom query throw VyomSupplyException with
    // DUPLICATE_ENTRY_FOUND, rather than return either user.
    assertThatThrownBy(() -> teamUserTripCustomRepository.fetchTeamUserByTripId(tripId))
        .isInstanceOf(VyomSupplyException.class)
        .extracting("code").isEqualTo(ResponseDtoCodeEnum.DUPLICATE_ENTRY_FOUND);
    // An empty trip id gives null.
    assertThat(teamUserTripCustomRepository.fetchTeamUserByTripId("")).isNull();
  }

  @Test
  void ratings() {
    int userId = newId();
    long demandId = newId();
    long otherDemandId = newId();
    SupplyRating rating = ratingRepository.save(SupplyRating.builder().userId(userId).demandId(demandId).rating(4).build());
    ratingRepository.save(SupplyRating.builder().userId(newId()).demandId(otherDemandId).rating(2).build());
    List<Long> demands = Arrays.asList(demandId, otherDemandId);

    assertThat(ratingRepository.findByUserIdAndDemandIdAndIsActive(userId, demandId, true).getRating()).isEqualTo(4);
    assertThat(ratingRepository.findByDemandIdInAndIsActive(demands, true)).extracting(SupplyRating::getRating).containsExactlyInAnyOrder(4, 2);
    // Of the ratings on both demands, only the one by userId is returned.
    assertThat(ratingRepository.findByDemandIdInAndUserIdAndIsActiveTrue(demands, userId)).extracting(SupplyRating::getId).containsExactly(rating.getId());
  }

  @Test
  void referenceAndConfigData() {
    String suffix = String.valueOf(newId());
    Language language = Language.builder().value("L" + suffix).order(1).googleTranslationLanguageCode("xx").build();
    language.setName("lang" + suffix);
    languageRepository.save(language);
    assertThat(languageRepository.findByName("lang" + suffix).getValue()).isEqualTo("L" + suffix);
    assertThat(languageRepository.findByIsActive(true)).extracting(Language::getId).contains(language.getId());
    // Saving the Android mapping is enough to get an id assigned.
    assertThat(androidLanguageMapRepository.save(new AndroidLanguageMap(null, "xx", language.getId(), 1L)).getId()).isNotNull();

    String entity = "entity" + suffix;
    translationRepository.save(Translation.builder().entityId(entity).entityRowId(7).languageCode("xx").value("seven").build());
    assertThat(translationRepository.findByEntityIdAndEntityRowIdAndLanguageCodeAndIsActive(entity, 7, "xx", true).getValue()).isEqualTo("seven");
    assertThat(translationRepository.findByEntityIdAndLanguageCodeAndIsActive(entity, "xx", true)).hasSize(1);
    assertThat(translationRepository.findByEntityIdInAndEntityRowIdAndLanguageCodeAndIsActiveTrue(Collections.singleton(entity), 7, "xx")).hasSize(1);

    errorStringsRepository.save(new ErrorStrings("E" + suffix, "xx", "broken"));
    // Error strings are keyed by a composite of code and language code.
    assertThat(errorStringsRepository.findById(new ErrorStrings.ErrorStringsPK("E" + suffix, "xx")).get().getValue()).isEqualTo("broken");

    ExitList exit = new ExitList(ExitType.STATE);
    exit.setName("exit" + suffix);
    exitListRepository.save(exit);
    assertThat(exitListRepository.findByExitTypeAndIsActive(ExitType.STATE, true)).extracting(ExitList::getId).contains(exit.getId());
    assertThat(exitListRepository.findByExitTypeAndIsActive(ExitType.COUNTRY, true)).extracting(ExitList::getId).doesNotContain(exit.getId());

    // Two active TRAILER/EXTRA_LARGE rows need weight, one inactive row and one row with length 99
    // follow. Two rows of another type reuse the same weight ids.
    int type = VehicleTypeEnum.TRAILER.getId();
    int length = VehicleLengthEnum.EXTRA_LARGE.getId();
    int first = newId();
    int second = newId();
    int inactive = newId();
    int outsideEnums = newId();
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(type).lengthId(length).weightId(first).weightRequired(true).build());
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(type).lengthId(length).weightId(second).weightRequired(true).build());
    VehicleTypeLengthWeight off = VehicleTypeLengthWeight.builder().typeId(type).lengthId(length).weightId(inactive).build();
    off.setIsActive(false);
    vehicleRepository.save(off);
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(type).lengthId(99).weightId(outsideEnums).build());
    int otherType = newId();
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(otherType).lengthId(length).weightId(first).build());
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(otherType).lengthId(length).weightId(second).build());

    // getAll leaves out the inactive row and the row with length 99.
    assertThat(vehicleRepository.getAll()).extracting(VehicleTypeLengthWeight::getWeightId)
        .contains(first, second).doesNotContain(inactive, outsideEnums);
    // The map is keyed type, then length. Each entry gathers the active weight ids and a
    // weightRequired flag.
    assertThat(vehicleRepository.getVehicleTypeLengthWeightMap().get(type).get(length).getVehicleWeights())
        .contains(first, second).doesNotContain(inactive);
    assertThat(vehicleRepository.getVehicleTypeLengthWeightMap().get(type).get(length).getWeightRequired()).isTrue();
    // For otherType the lookup gives first, the weight saved first for that pair. A length with no
    // row gives null.
    assertThat(vehicleRepository.getWeightId(otherType, length)).isEqualTo(first);
    assertThat(vehicleRepository.getWeightId(otherType, VehicleLengthEnum.SMALL.getId())).isNull();
  }

  @Test
  void cachedReferenceDataIsServedFromTheCache() {
    String key = "key" + newId();
    Constant constant = constantRepository.save(Constant.builder().key(key).value("v1").build());
    assertThat(constantRepository.findByKeyAndIsActiveTrue(key).getValue()).isEqualTo("v1");
    constant.setValue("v2");
    constantRepository.save(constant);
    // The second read still sees v1 after the save of v2, so this lookup is served from a cache.
    assertThat(constantRepository.findByKeyAndIsActiveTrue(key).getValue()).isEqualTo("v1");

    String clientId = "client" + newId();
    ClientInfo client = clientInfoRepository.save(ClientInfo.builder().clientId(clientId).transactionPassword("p1").build());
    assertThat(clientInfoRepository.findByClientId(clientId).getTransactionPassword()).isEqualTo("p1");
    client.setTransactionPassword("p2");
    clientInfoRepository.save(client);
    // The same holds for client info: the updated password is not seen.
    assertThat(clientInfoRepository.findByClientId(clientId).getTransactionPassword()).isEqualTo("p1");

    int typeId = newId();
    assertThat(vehicleRepository.findByTypeIdAndLengthIdAndIsActiveTrue(typeId, 1)).isEmpty();
    vehicleRepository.save(VehicleTypeLengthWeight.builder().typeId(typeId).lengthId(1).weightId(newId()).build());
    // The empty result from the first call is cached, so the row saved afterwards is not returned.
    assertThat(vehicleRepository.findByTypeIdAndLengthIdAndIsActiveTrue(typeId, 1)).isEmpty();
  }

  /**
   * Persists through the EntityManager inside a transaction. All features share the name
   * "feature", and displayOrder sets their expected order.
   */
  private FeatureMap feature(int appVersion, int maxAppVersion, int role, int displayOrder, boolean active) {
    FeatureMap feature = new FeatureMap();
    feature.setName("feature");
    feature.setAppVersion(appVersion);
    feature.setMaxAppVersion(maxAppVersion);
    feature.setRoleId(role);
    feature.setDisplayOrder(displayOrder);
    feature.setActive(active);
    transactionTemplate.executeWithoutResult(status -> entityManager.persist(feature));
    return feature;
  }

  @Test
  void featureMapFiltersByVersionRangeAndRole() {
    int role = newId();
    int otherRole = newId();
    FeatureMap inRange = feature(40, 45, role, 2, true);
    FeatureMap wide = feature(30, 50, role, 1, true);
    FeatureMap tooNew = feature(46, 50, role, 3, true);
    FeatureMap tooOld = feature(30, 44, role, 4, true);
    FeatureMap otherRoles = feature(40, 45, otherRole, 5, true);
    FeatureMap inactive = feature(40, 45, role, 6, false);
    List<Integer> mine = Arrays.asList(inRange.getId(), wide.getId(), tooNew.getId(), tooOld.getId(), otherRoles.getId(), inactive.getId());

    // Version 45 keeps rows whose range holds it: inRange (40 to 45) and wide (30 to 50). tooNew
    // starts at 46 and tooOld ends at 44. Results follow displayOrder, so wide (1) comes before
    // inRange (2).
    assertThat(featureMapRepository.getFeatureMap(45, Collections.singletonList(role))).extracting(FeatureMap::getId)
        .containsExactly(wide.getId(), inRange.getId());
    // At version 40 with both roles, tooOld (30 to 44) and otherRoles now match, while tooNew
    // (from 46) and the inactive row do not.
    assertThat(featureMapRepository.getFeatureMap(40, Arrays.asList(role, otherRole))).extracting(FeatureMap::getId)
        .containsExactly(wide.getId(), inRange.getId(), tooOld.getId(), otherRoles.getId());
    // With null version and roles there is no version or role filter. Every active feature comes
    // back in display order, and only the inactive one is dropped.
    assertThat(featureMapRepository.getFeatureMap(null, null)).extracting(FeatureMap::getId).filteredOn(mine::contains)
        .containsExactly(wide.getId(), inRange.getId(), tooNew.getId(), tooOld.getId(), otherRoles.getId());
  }

  @Test
  void operationsMarketingAndSupportLogs() {
    GeneralSchedulerLog log = new GeneralSchedulerLog();
    int schedulerId = newId();
    log.setSchedulerId(schedulerId);
    log.setLastStartTime(1L);
    schedulerLogRepository.save(log);
    assertThat(schedulerLogRepository.findById(log.getId())).isPresent();
    assertThat(schedulerLogRepository.findBySchedulerId(schedulerId).getLastStartTime()).isEqualTo(1L);
    schedulerLogRepository.deleteById(log.getId());
    // After the delete, the lookup by scheduler id gives null.
    assertThat(schedulerLogRepository.findBySchedulerId(schedulerId)).isNull();

    String phone = "9" + newId();
    UTMDetail utm = utmRepository.save(UTMDetail.builder().phoneNumber(phone).utmSource("sms").requestSource("APP").createdDate(1L).build());
    assertThat(utmRepository.findById(utm.getId()).get().getPhoneNumber()).isEqualTo(phone);

    RequestSupport support = requestSupportRepository.save(RequestSupport.builder().userId(newId()).phoneNumber(phone).requestMessage("help").build());
    assertThat(requestSupportRepository.findById(support.getId()).get().getRequestMessage()).isEqualTo("help");

    UserBlacklist blacklisted = blacklistRepository.save(UserBlacklist.builder().supplyUserId(newId()).agentId(1).comment("fraud").build());
    // The blacklist entry gets a created date equal to its last-updated date on save.
    assertThat(blacklisted.getCreatedDate()).isNotNull().isEqualTo(blacklisted.getLastUpdatedDate());
    assertThat(blacklistRepository.findById(blacklisted.getId())).isPresent();

    reValidUserRepository.save(ReValidUsers.builder().name("R").phoneNumber(phone).build());
    assertThat(reValidUserRepository.findByPhoneNumber(phone).getName()).isEqualTo("R");
  }
}
