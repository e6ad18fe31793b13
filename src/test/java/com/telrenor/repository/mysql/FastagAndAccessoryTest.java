/*
 * Exercises the MySQL-backed Spring Data repositories for fastag details and for truck
 * accessories, their transactions and their vendors, by saving rows and asserting what each finder
 * returns. Every test keys its rows by a userId from newId(), so user-scoped queries see only that
 * test's rows, while finders with no user filter are checked with contains rather than exact
 * lists. Helper methods build entities from factory methods or DTOs and save them, returning the
 * persisted entity or its id. Reads that walk an entity's associations or call its fetch methods
 * run inside transactionTemplate, so loading and use share one transaction.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryVendorDto;
import com.rivigo.fleet.common.dto.fastag.FastagDetailDto;
import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.FastagIdProviderInfo;
import com.telrenor.common.dto.enums.*;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.*;
import com.telrenor.repository.mysql.repo.*;
import com.telrenor.repository.mysql.repo.custom.FastagDetailCustomRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;

class FastagAndAccessoryTest extends RepositoryTestBase {

  /**
   * Short aliases for the enum constants that most calls below pass.
   */
  private static final FastagProviderEnum A = FastagProviderEnum.BANK_A;
  private static final FastagProviderEnum B = FastagProviderEnum.BANK_B;
  private static final RequestSourceEnum APP = RequestSourceEnum.APP;
  private static final TruckAccessoryType GPS = TruckAccessoryType.GPS;

  @Autowired FastagDetailMySqlRepo fastagDetailRepo;
  @Autowired FastagIdDetailRepo fastagIdDetailRepo;
  @Autowired UniversalFastagDetailRepo universalFastagDetailRepo;
  @Autowired EnableFastagRequestsMySqlRepository enableFastagRequestsRepository;
  @Autowired FastagDetailCustomRepository fastagDetailCustomRepository;
  @Autowired TruckAccessoryMySQLRepository accessoryRepository;
  @Autowired TruckAccessoryTransactionMySQLRepository transactionRepository;
  @Autowired TruckAccessoryVendorMySQLRepository vendorRepository;
  @Autowired TruckInfoMySQLRepository truckInfoRepository;
  @Autowired JdbcTemplate jdbcTemplate;

  /**
   * Builds a distinct truck number per index, e.g. truck(1) = "MH12AB1001" and truck(9) =
   * "MH12AB1009".
   */
  private static String truck(int i) {
    return "MH12AB" + (1000 + i);
  }

  /**
   * Saves one fastag row with the given active flag, set after newInstance so inactive rows can be
   * built too; the returned entity carries the generated id.
   */
  private FasTagDetail fastag(int userId, String truckNumber, long fastagId, FastagProviderEnum provider, boolean active) {
    FasTagDetail detail = FasTagDetail.newInstance(userId, truckNumber, fastagId, provider, false, APP);
    detail.setIsActive(active);
    return fastagDetailRepo.save(detail);
  }

  /**
   * Keeps the finder's order, so containsExactly on the result also checks ordering.
   */
  private static List<Integer> ids(List<FasTagDetail> details) {
    return details.stream().map(FasTagDetail::getId).collect(Collectors.toList());
  }

  @Test
  void fastagsOfAUser() {
    int userId = newId();
    long fastagId = newId();
    long otherFastagId = newId();
    // Saved as "mh-12 ab 1001", yet the lookup below by truck(1), i.e. "MH12AB1001", is expected
    // to return this row.
    FasTagDetail first = fastag(userId, "mh-12 ab 1001", fastagId, A, true);
    FasTagDetail second = fastag(userId, truck(2), fastagId, B, true);
    // A third row under a second fastag id, with auto recharge values 500 and 1000; the threshold
    // lookup below expects 500.
    FasTagDetail other = FasTagDetail.autoRechargeInstance(FasTagDetail.newInstance(userId, truck(3), otherFastagId, A, true, APP), 500, 1000);
    other.setAutoRechargeEnabled(true);
    fastagDetailRepo.saveAll(Collections.singletonList(other));

    assertThat(fastagDetailRepo.findByUserIdAndTruckNumber(userId, truck(1)).getId()).isEqualTo(first.getId());
    // Both first and second are active under fastagId (providers A and B), giving 2.
    assertThat(fastagDetailRepo.countByUserIdAndFastagIdAndIsActiveTrue(userId, fastagId)).isEqualTo(2);
    assertThat(ids(fastagDetailRepo.findByUserIdAndFastagIdAndProviderBankAndIsActiveTrue(userId, fastagId, B))).containsExactly(second.getId());
    // truck(3) belongs to otherFastagId, so only first matches both the fastag id and the truck
    // list.
    assertThat(ids(fastagDetailRepo.findByUserIdAndFastagIdAndTruckNumberIn(userId, fastagId, Arrays.asList(truck(1), truck(3)))))
        .containsExactly(first.getId());
    assertThat(fastagDetailRepo.findByUserIdAndFastagIdAndTruckNumberAndIsActiveTrue(userId, otherFastagId, truck(3)).getThreshold()).isEqualTo(500);
    assertThat(fastagDetailRepo.findByUserIdAndIsActiveTrue(userId)).hasSize(3);
    // truck(9) has no row, so only the two saved trucks appear as keys.
    assertThat(fastagDetailRepo.getTruckToFasTagMap(userId, Arrays.asList(truck(1), truck(2), truck(9))))
        .containsOnlyKeys(truck(1), truck(2));
    // The finder is not scoped to a user, so rows from other tests may appear; only inclusion of
    // other and exclusion of first are checked.
    assertThat(ids(fastagDetailRepo.findByAutoRechargeEnabledIsTrueAndIsActiveIsTrue())).contains(other.getId()).doesNotContain(first.getId());

    // One entry per distinct fastag id and provider pair: fastagId with A, fastagId with B, and
    // otherFastagId with A, whose flag comes back true.
    List<FastagIdProviderInfo> providers = transactionTemplate.execute(s -> fastagDetailCustomRepository.findDistinctFastagIdsByUserId(userId));
    assertThat(providers).containsExactlyInAnyOrder(new FastagIdProviderInfo(fastagId, A, false),
        new FastagIdProviderInfo(fastagId, B, false), new FastagIdProviderInfo(otherFastagId, A, true));
    List<FastagDetailDto> counts = transactionTemplate.execute(s -> fastagDetailCustomRepository.findDistinctFastagIdsWithCountByUserId(userId));
    // Ids come back as strings and providers as enum names, each pair counting its one row.
    assertThat(counts).extracting(FastagDetailDto::getFastagId, FastagDetailDto::getProviderBank, FastagDetailDto::getCount)
        .containsExactlyInAnyOrder(tuple(String.valueOf(fastagId), "BANK_A", 1), tuple(String.valueOf(fastagId), "BANK_B", 1),
            tuple(String.valueOf(otherFastagId), "BANK_A", 1));

    // Recharge amount 700 is read back below; no row exists for provider B, so that lookup yields
    // null.
    fastagIdDetailRepo.save(FastagIdDetail.getAutoRechargeInstance(FastagIdDetail.getInstance(userId, fastagId, A, false), 700, 200));
    assertThat(fastagIdDetailRepo.findByUserIdAndFastagIdAndProvider(userId, fastagId, A).getRechargeAmount()).isEqualTo(700);
    assertThat(fastagIdDetailRepo.findByUserIdAndFastagIdAndProvider(userId, fastagId, B)).isNull();

    universalFastagDetailRepo.save(UniversalFastagDetail.tagInstance(userId, truck(1), "F1", "P", "tag", "bar", "VC4"));
    universalFastagDetailRepo.save(UniversalFastagDetail.getInstance(userId, truck(2), "F1", "P", 2));
    assertThat(universalFastagDetailRepo.findByUserIdAndVehicleNo(userId, truck(1)).getTagId()).isEqualTo("tag");
    assertThat(universalFastagDetailRepo.findByUserIdAndVehicleNoIn(userId, Arrays.asList(truck(1), truck(2)))).hasSize(2);
    assertThat(universalFastagDetailRepo.findByUserId(userId)).hasSize(2);
    // Each Object[] holds two strings and a number; the tag instance row gives 1 and the
    // getInstance row the 2 it was built with.
    assertThat(universalFastagDetailRepo.findDistinctFastagIdByUserId(userId))
        .containsExactlyInAnyOrder(new Object[] {"F1", "P", 1}, new Object[] {"F1", "P", 2});

    EnableFastagRequest request = enableFastagRequestsRepository.save(new EnableFastagRequest(userId, truck(1), false));
    assertThat(enableFastagRequestsRepository.findByUserIdAndTruckNumberAndIsActiveTrue(userId, truck(1)).getId()).isEqualTo(request.getId());
    // Only truck(1) has a request, so the two-truck lookup returns one row.
    assertThat(enableFastagRequestsRepository.findByUserIdAndTruckNumberInAndIsActiveTrue(userId, Arrays.asList(truck(1), truck(2)))).hasSize(1);
    // A global finder, hence contains: the new request must be among the rows not yet sent to the
    // provider.
    assertThat(enableFastagRequestsRepository.findBySentToProviderIsFalse()).extracting(EnableFastagRequest::getId).contains(request.getId());
  }

  /**
   * Of six rows, only trucks 1 to 3 are active, provider A and under fastagId; truck 4 is
   * inactive, truck 5 is provider B and truck 6 has another fastag id.
   */
  @Test
  void fastagListIsPagedByPageIndexOverActiveRowsOfOneProvider() {
    int userId = newId();
    long fastagId = newId();
    List<Integer> expected = new ArrayList<>();
    for (int i = 1; i <= 3; i++) {
      expected.add(fastag(userId, truck(i), fastagId, A, true).getId());
    }
    fastag(userId, truck(4), fastagId, A, false);
    fastag(userId, truck(5), fastagId, B, true);
    fastag(userId, truck(6), newId(), A, true);
    // The fourth argument is a page index, not a row offset: with size 2, page 0 gives two rows,
    // page 1 the one left, and page 2 nothing.
    List<FasTagDetail> page0 = fastagDetailRepo.findByUserIdAndFastagIdPageable(userId, fastagId, A, 0, 2);
    List<FasTagDetail> page1 = fastagDetailRepo.findByUserIdAndFastagIdPageable(userId, fastagId, A, 1, 2);
    assertThat(page0).hasSize(2);
    assertThat(page1).hasSize(1);
    // Order within pages isn't asserted, so the union of both pages is compared in any order.
    assertThat(Stream.concat(page0.stream(), page1.stream()).map(FasTagDetail::getId)).containsExactlyInAnyOrderElementsOf(expected);
    assertThat(fastagDetailRepo.findByUserIdAndFastagIdPageable(userId, fastagId, A, 2, 2)).isEmpty();
  }

  /**
   * A random suffix keeps vendor names distinct across tests.
   */
  private TruckAccessoryVendor vendor() {
    return vendorRepository.save(new TruckAccessoryVendor().convertFromDto(TruckAccessoryVendorDto.builder().name("V" + newId()).truckAccessoryType(GPS).build()));
  }

  /**
   * Saves a truck with only its number set and returns the generated id for use as an accessory's
   * truckId.
   */
  private Integer truckInfo() {
    TruckInfo info = new TruckInfo();
    info.setTruckNumber("KA01" + newId());
    return truckInfoRepository.save(info).getId();
  }

  /**
   * State follows the truck: a null truckId gives UNASSIGNED, any other INSTALLED; the transaction
   * type is always REGISTRATION.
   */
  private TruckAccessoryDto accessoryDto(int userId, Integer truckId, long vendorId, long installDate, Long transactionId) {
    return TruckAccessoryDto.builder().supplierUserId(userId).truckId(truckId).vendorId(vendorId).creationSource(APP).type(GPS)
        .installDate(installDate).transactionId(transactionId).transactionType(TruckAccessoryTransactionType.REGISTRATION)
        .state(truckId == null ? TruckAccessoryState.UNASSIGNED : TruckAccessoryState.INSTALLED).build();
  }

  private TruckAccessory accessory(TruckAccessoryDto dto) {
    return accessoryRepository.save(new TruckAccessory().convertFromDto(dto));
  }

  /**
   * Always two devices, so unitPrice is half the total, e.g. 200.0 gives 100.0; a null total
   * leaves both prices null.
   */
  private static TruckAccessoryTransactionItemDto item(long vendorId, Double totalPrice, List<String> truckNumbers) {
    return TruckAccessoryTransactionItemDto.builder().truckAccessoryType(GPS).vendorId(vendorId).numDevices(2)
        .totalPrice(totalPrice).unitPrice(totalPrice == null ? null : totalPrice / 2).truckNumbers(truckNumbers).build();
  }

  /** A transaction DTO of one item whose summary fields repeat the item, as convertToDto gives them. */
  private static TruckAccessoryTransactionDto transactionDto(int userId, TruckAccessoryTransactionType type, long date,
                                                             TruckAccessoryTransactionItemDto item) {
    return TruckAccessoryTransactionDto.builder().supplierUserId(userId).transactionType(type).creationSource(APP)
        .voucherCode("VC" + newId()).transactionDate(date).status(TruckAccessoryTransactionStatus.PENDING)
        .items(Collections.singletonList(item)).numDevices(item.getNumDevices()).truckAccessoryType(GPS).vendorId(item.getVendorId())
        .totalPrice(item.getTotalPrice()).unitPrice(item.getUnitPrice()).truckNumbers(item.getTruckNumbers()).build();
  }

  /**
   * Only PAYMENT maps to the payment subclass; every other type is saved as a registration
   * transaction.
   */
  private TruckAccessoryTransaction<?> saveTransaction(TruckAccessoryTransactionDto dto) {
    TruckAccessoryTransaction<?> transaction = dto.getTransactionType() == TruckAccessoryTransactionType.PAYMENT
        ? new TruckAccessoryPaymentTransaction() : new TruckAccessoryRegistrationTransaction();
    return transactionRepository.save(transaction.convertFromDto(dto));
  }

  @Test
  void truckAccessoriesTransactionsAndVendors() {
    int userId = newId();
    TruckAccessoryVendor vendor = vendor();
    Integer truckId = truckInfo();
    // Both transactions share this timestamp, which the date lookup below relies on.
    long date = System.currentTimeMillis();
    TruckAccessoryTransaction<?> registration = saveTransaction(transactionDto(userId, TruckAccessoryTransactionType.REGISTRATION, date,
        item(vendor.getId(), null, Arrays.asList(truck(1), truck(2)))));
    TruckAccessoryTransaction<?> payment = saveTransaction(transactionDto(userId, TruckAccessoryTransactionType.PAYMENT, date,
        item(vendor.getId(), 200d, null)));
    TruckAccessory installed = accessory(accessoryDto(userId, truckId, vendor.getId(), date, registration.getId()));
    // Both accessories point at the registration; only the first has a truck.
    TruckAccessory unassigned = accessory(accessoryDto(userId, null, vendor.getId(), date, registration.getId()));

    assertThat(accessoryRepository.findByUserIdAndTypeAndIsActiveIsTrue(userId, GPS)).hasSize(2);
    assertThat(accessoryRepository.findByUserIdAndTruckIdIn(userId, Collections.singletonList(truckId)))
        .extracting(TruckAccessory::getId).containsExactly(installed.getId());
    // Of the two accessories on the registration, only the one without a truck matches.
    assertThat(accessoryRepository.findByTransactionIdAndTruckIdIsNull(registration.getId()))
        .extracting(TruckAccessory::getId).containsExactly(unassigned.getId());
    // The unassigned accessory is left out, so one row: column 0 is its id, columns 1 and 2 the
    // creation source and type as names.
    List<Object[]> rows = accessoryRepository.findTruckAccessoriesForSupplierId(userId, vendor.getId(), APP, 10, 0L);
    assertThat(rows).hasSize(1);
    assertThat(((Number) rows.get(0)[0]).longValue()).isEqualTo(installed.getId());
    assertThat(Arrays.asList(rows.get(0)).subList(1, 3)).containsExactly("APP", "GPS");
    // Grouped rows carry source, transaction type, accessory type and vendor name in columns 1 to
    // 4 and a count in column 5; both accessories, installed and unassigned, give 2.
    List<Object[]> byVendor = accessoryRepository.findTruckAccessoriesForSupplierIdByVendorId(userId, Collections.singletonList("GPS"), 10, 0L);
    assertThat(byVendor).hasSize(1);
    assertThat(Arrays.asList(byVendor.get(0)).subList(1, 5)).containsExactly("APP", "REGISTRATION", "GPS", vendor.getName());
    assertThat(((Number) byVendor.get(0)[5]).intValue()).isEqualTo(2);
    // Changes the type in the table directly, bypassing the entity, so the grouped query must
    // split the vendor's two accessories into one GPS and one FUEL_SENSOR row.
    jdbcTemplate.update("update truck_accessory set type = 'FUEL_SENSOR' where id = ?", unassigned.getId());
    assertThat(accessoryRepository.findTruckAccessoriesForSupplierIdByVendorId(userId, Arrays.asList("GPS", "FUEL_SENSOR"), 10, 0L))
        .extracting(row -> row[3], row -> ((Number) row[5]).intValue()).containsExactlyInAnyOrder(tuple("GPS", 1), tuple("FUEL_SENSOR", 1));

    // Both transactions share the date; the PAYMENT filter keeps only the payment.
    assertThat(transactionRepository.findByTransactionDateInAndUserIdAndCreationSourceAndTransactionType(Collections.singletonList(date),
        userId, APP, TruckAccessoryTransactionType.PAYMENT)).extracting(TruckAccessoryTransaction::getId).containsExactly(payment.getId());
    assertThat(transactionRepository.findByVoucherCode(registration.getVoucherCode()))
        .extracting(TruckAccessoryTransaction::getId).containsExactly(registration.getId());
    // Not user-scoped, so contains is used; the registration is pending too but fails the type
    // filter.
    assertThat(transactionRepository.findByStatusAndTransactionTypeAndIsActiveIsTrue(TruckAccessoryTransactionStatus.PENDING,
        TruckAccessoryTransactionType.PAYMENT)).extracting(TruckAccessoryTransaction::getId).contains(payment.getId()).doesNotContain(registration.getId());
    // The cast holds because saveTransaction built a payment subclass for this type;
    // fetchTotalPrice gives the item's 200.
    Double totalPrice = transactionTemplate.execute(s -> ((TruckAccessoryPaymentTransaction) transactionRepository.findById(payment.getId()).get()).fetchTotalPrice());
    assertThat(totalPrice).isEqualTo(200d);

    assertThat(vendorRepository.findByTruckAccessoryTypeIn(Collections.singletonList(GPS)))
        .extracting(TruckAccessoryVendor::getId).contains(vendor.getId());
    // Page size 1 caps the content at one vendor even when more GPS vendors exist.
    assertThat(vendorRepository.findByTruckAccessoryTypeIn(Collections.singletonList(GPS), PageRequest.of(0, 1)).getContent()).hasSize(1);

    TruckAccessoryTransactionDto twoLines = transactionDto(userId, TruckAccessoryTransactionType.REGISTRATION, date,
        item(vendor.getId(), null, Collections.singletonList(truck(3))));
    // The summary fields still describe one item with 2 devices; the second item adds 2 more.
    twoLines.setItems(Arrays.asList(twoLines.getItems().get(0), item(vendor.getId(), null, Collections.singletonList(truck(4)))));
    long twoLinesId = saveTransaction(twoLines).getId();
    // fetchTotalDevices gives 4, the sum over both items, not the summary's 2.
    Integer devices = transactionTemplate.execute(s -> transactionRepository.findById(twoLinesId).get().fetchTotalDevices());
    assertThat(devices).isEqualTo(4);
  }

  @Test
  void accessoryListsArePagedNewestInstallFirst() {
    int userId = newId();
    long vendor = vendor().getId();
    long otherVendor = vendor().getId();
    // Install dates 1000, 3000 and 2000 give the newest-first order third, second, first; the
    // unassigned row at 4000 and the inactive row at 5000 stay out of these lists.
    long first = accessory(accessoryDto(userId, truckInfo(), vendor, 1000, null)).getId();
    long third = accessory(accessoryDto(userId, truckInfo(), vendor, 3000, null)).getId();
    long second = accessory(accessoryDto(userId, truckInfo(), otherVendor, 2000, null)).getId();
    accessory(accessoryDto(userId, null, vendor, 4000, null));
    TruckAccessory inactive = new TruckAccessory().convertFromDto(accessoryDto(userId, truckInfo(), vendor, 5000, null));
    inactive.setIsActive(false);
    accessoryRepository.save(inactive);

    // Limit 2 from offset 0 takes the two newest installs.
    assertThat(accessoryIds(accessoryRepository.findTruckAccessoriesForSupplierId(userId, 2, 0L))).containsExactly(third, second);
    // offset counts rows here, not pages.
    assertThat(accessoryIds(accessoryRepository.findTruckAccessoriesForSupplierId(userId, 2, 1L))).containsExactly(second, first);
    // Filtering by vendor drops second, which belongs to otherVendor.
    assertThat(accessoryIds(accessoryRepository.findTruckAccessoriesForSupplierId(userId, vendor, 10, 0L))).containsExactly(third, first);
    // Under vendor and APP the order is third, first; skipping one row and taking one leaves
    // first.
    assertThat(accessoryIds(accessoryRepository.findTruckAccessoriesForSupplierId(userId, vendor, APP, 1, 1L))).containsExactly(first);
    // Skipping two of third, second, first leaves first.
    assertThat(accessoryIds(accessoryRepository.findTruckAccessoriesForSupplierId(userId, APP, 10, 2L))).containsExactly(first);
    // Column 0 holds the vendor id here; vendor counts first, third and the unassigned row, while
    // the inactive row is not counted.
    assertThat(accessoryRepository.findTruckAccessoriesForSupplierIdByVendorId(userId, Collections.singletonList("GPS"), 10, 0L))
        .extracting(row -> ((Number) row[0]).longValue(), row -> ((Number) row[5]).intValue())
        .containsExactlyInAnyOrder(tuple(vendor, 3), tuple(otherVendor, 1));

    // Transaction dates are paged, so two transactions of one day take one place.
    for (long date : new long[] {100, 100, 300, 200}) {
      // Dates 100, 100, 300 and 200 for vendor give distinct dates 300, 200, 100 in descending
      // order.
      saveTransaction(transactionDto(userId, TruckAccessoryTransactionType.PAYMENT, date, item(vendor, 10d, null)));
    }
    // Belongs to otherVendor, so the vendor filter drops its date 400.
    saveTransaction(transactionDto(userId, TruckAccessoryTransactionType.PAYMENT, 400, item(otherVendor, 10d, null)));
    // Limit 2 after skipping one distinct date gives 200 then 100.
    assertThat(transactionRepository.findDatesPaginated(userId, "APP", "PAYMENT", vendor, 2, 1L))
        .extracting(date -> ((Number) date).longValue()).containsExactly(200L, 100L);
  }

  /**
   * Casts through Number so the check holds whatever numeric type the native query returns for the
   * id column.
   */
  private static List<Long> accessoryIds(List<Object[]> rows) {
    return rows.stream().map(row -> ((Number) row[0]).longValue()).collect(Collectors.toList());
  }

  @Test
  void accessoriesTransactionsAndVendorsKeepExtraFieldsThroughTheDtoRoundTrip() {
    int userId = newId();
    TruckAccessoryVendorDto vendorDto = TruckAccessoryVendorDto.builder().name("V" + newId()).truckAccessoryType(GPS).build();
    // A random suffix gives each run its own contact number.
    vendorDto.setExtraFieldsData(Collections.singletonMap("CONTACT_NUMBER", "9" + newId()));
    long vendorId = vendorRepository.save(new TruckAccessoryVendor().convertFromDto(vendorDto)).getId();
    TruckAccessoryDto accessoryDto = accessoryDto(userId, truckInfo(), vendorId, 1000, null);
    accessoryDto.setExtraFieldsData(Collections.singletonMap("DEVICE_ID", "D1"));
    long accessoryId = accessory(accessoryDto).getId();
    TruckAccessoryTransactionDto registrationDto = transactionDto(userId, TruckAccessoryTransactionType.REGISTRATION, 1000,
        item(vendorId, null, Arrays.asList(truck(1), truck(2))));
    registrationDto.setExtraFieldsData(Collections.singletonMap("FOS_ID", 7));
    TruckAccessoryTransactionDto paymentDto = transactionDto(userId, TruckAccessoryTransactionType.PAYMENT, 1000, item(vendorId, 300d, null));
    paymentDto.setPaymentMode(TruckAccessoryPaymentMode.ONLINE);
    paymentDto.setPaymentLink("link");
    paymentDto.setExtraFieldsData(Collections.singletonMap("FOS_ID", 8));
    long registrationId = saveTransaction(registrationDto).getId();
    long paymentId = saveTransaction(paymentDto).getId();

    // All round-trip checks run in one transaction, so the loaded entities' extra fields and items
    // can be read.
    transactionTemplate.executeWithoutResult(s -> {
      // The saved vendor has an id while the input DTO did not, so it is set before comparing.
      vendorDto.setId(vendorId);
      assertThat(vendorRepository.findById(vendorId).get().convertToDto()).isEqualTo(vendorDto);
      TruckAccessory accessory = accessoryRepository.findById(accessoryId).get();
      assertThat(accessory.convertToDto()).isEqualTo(accessoryDto);
      for (TruckAccessoryTransactionDto dto : Arrays.asList(registrationDto, paymentDto)) {
        long id = dto == registrationDto ? registrationId : paymentId;
        TruckAccessoryTransaction<?> transaction = transactionRepository.findById(id).get();
        // Compared field by field, skipping transactionId and createdDate, which the input DTOs
        // never set.
        assertThat(transaction.convertToDto()).usingRecursiveComparison().ignoringFields("transactionId", "createdDate").isEqualTo(dto);
      }
      // An existing key is updated in place.
      Long extraFieldId = accessory.getExtraFields().iterator().next().getId();
      accessory.assignExtraFieldsFromMap(Collections.singletonMap("DEVICE_ID", "D2"));
      // After reassigning DEVICE_ID the same single row with the same id remains; no second row is
      // added.
      assertThat(accessory.getExtraFields()).extracting(TruckAccessoryExtraFields::getId).containsExactly(extraFieldId);
    });
    // Read in a new transaction: with no save call, D2 must have reached the table when the
    // previous transaction committed.
    String deviceId = transactionTemplate.execute(s -> accessoryRepository.findById(accessoryId).get().getExtraFieldValue("DEVICE_ID", String.class));
    assertThat(deviceId).isEqualTo("D2");
    // Mapping a key to null removes its extra field; the count read in the next transaction drops
    // to zero.
    transactionTemplate.executeWithoutResult(s -> accessoryRepository.findById(accessoryId).get()
        .assignExtraFieldsFromMap(Collections.singletonMap("DEVICE_ID", null)));
    Integer extraFields = transactionTemplate.execute(s -> accessoryRepository.findById(accessoryId).get().getExtraFields().size());
    assertThat(extraFields).isZero();
    Object fosId = transactionTemplate.execute(s -> transactionRepository.findById(registrationId).get().getExtraFieldValue("FOS_ID"));
    // The stored 7 comes back equal to Integer 7.
    assertThat(fosId).isEqualTo(7);
  }
}
