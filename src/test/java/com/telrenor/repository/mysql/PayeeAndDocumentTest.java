/*
 * Saves payee, payment-identity, document, document-metadata and document-property rows through
 * their repositories, then reads them back with derived finders and custom queries. Each test
 * builds its keys from newId(), so the exact-count assertions hold only while no other rows share
 * those keys. The helpers fill fixed defaults; account() leaves saving to the caller, while
 * document() saves at once. Custom-repository queries and the bulk deactivation run inside
 * transactionTemplate.execute.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.common.dto.enums.DocumentPageLevelEnum;
import com.telrenor.common.dto.request.AddressDocumentType;
import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.BeneficiaryAccount;
import com.telrenor.repository.mysql.entity.BeneficiaryAccountDeletedEntity;
import com.telrenor.repository.mysql.entity.Document;
import com.telrenor.repository.mysql.entity.DocumentMetadataValue;
import com.telrenor.repository.mysql.entity.DocumentProperties;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.TruckInfo;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.UserPaymentInfo;
import com.telrenor.repository.mysql.repo.BeneficiaryAccountDeletedRepository;
import com.telrenor.repository.mysql.repo.BeneficiaryAccountRepository;
import com.telrenor.repository.mysql.repo.DocumentMetadataValueRepository;
import com.telrenor.repository.mysql.repo.DocumentPropertiesRepository;
import com.telrenor.repository.mysql.repo.DocumentRepository;
import com.telrenor.repository.mysql.repo.TruckDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.TruckInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;
import com.telrenor.repository.mysql.repo.UserPaymentInfoMySQLRepository;
import com.telrenor.repository.mysql.repo.custom.UserPaymentInfoCustomMysqlRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PayeeAndDocumentTest extends RepositoryTestBase {

  @Autowired BeneficiaryAccountRepository beneficiaryRepository;
  @Autowired BeneficiaryAccountDeletedRepository beneficiaryDeletedRepository;
  @Autowired UserPaymentInfoMySQLRepository paymentInfoRepository;
  @Autowired UserPaymentInfoCustomMysqlRepository paymentInfoCustomRepository;
  @Autowired UserMySQLRepository userRepository;
  @Autowired DocumentRepository documentRepository;
  @Autowired DocumentMetadataValueRepository metadataValueRepository;
  @Autowired DocumentPropertiesRepository propertiesRepository;
  @Autowired TruckInfoMySQLRepository truckInfoRepository;
  @Autowired TruckDetailMySQLRepository truckDetailRepository;

  /**
   * Builds an unsaved account. The PAN doubles as the address document id, so the address-document
   * finder can be queried with the same value. The type is always DRIVING_LICENSE and the user
   * type NEW_USER.
   */
  private BeneficiaryAccount account(int userId, String phone, String pan, String reference, boolean active) {
    BeneficiaryAccount account = new BeneficiaryAccount();
    account.setUserId(userId);
    account.setPhoneNumber(phone);
    account.setPanNumber(pan);
    account.setPaymentReferenceNumber(reference);
    account.setAddressDocumentId(pan);
    account.setAddressDocumentType(AddressDocumentType.DRIVING_LICENSE);
    account.setUserType(EntityType.NEW_USER);
    account.setActive(active);
    return account;
  }

  @Test
  void payeeAccountsAndPaymentIdentity() {
    int userId = newId();
    String phone = "6" + newId(), oldPhone = "5" + newId(), pan = "P" + newId(), reference = "R" + newId();
    // The first save inserts the row, and the second updates that same row with the PAN status.
    // Reassigning keeps `active` as the persisted copy whose id the later checks compare against.
    BeneficiaryAccount active = beneficiaryRepository.save(account(userId, phone, pan, reference, true));
    active.setPanStatus(KYCStatus.COMPLETED);
    active = beneficiaryRepository.save(active);
    // A second account for the same user with the same PAN and reference, but with the old phone
    // and inactive. Every "active" finder below should see one row, and every unfiltered finder
    // two.
    List<BeneficiaryAccount> saved = beneficiaryRepository.saveAll(Collections.singletonList(account(userId, oldPhone, pan, reference, false)));
    BeneficiaryAccount inactive = saved.get(0);

    BeneficiaryAccount read = beneficiaryRepository.findByUserIdAndPhoneNumberAndIsActiveTrue(userId, phone);
    assertThat(read.getId()).isEqualTo(active.getId());
    // The two rows must not compare equal, even though they share user, PAN and reference.
    assertThat(read).isNotEqualTo(inactive);
    assertThat(read.getPanStatus()).isEqualTo(KYCStatus.COMPLETED);
    // None of these three fields is set in this test, so NOT_INITIATED, 0 and "APP" are defaults
    // supplied on save or by the table.
    assertThat(read.getBankAccountStatus()).isEqualTo(KYCStatus.NOT_INITIATED);
    assertThat(read.getNumberOfTransactions()).isZero();
    assertThat(read.getUpdateSource()).isEqualTo("APP");
    assertThat(read.getUserType()).isEqualTo(EntityType.NEW_USER);
    // The active-only finder returns null rather than throwing when the only match is inactive.
    assertThat(beneficiaryRepository.findByUserIdAndPhoneNumberAndIsActiveTrue(userId, oldPhone)).isNull();
    assertThat(beneficiaryRepository.findByUserIdAndPhoneNumber(userId, oldPhone).getId()).isEqualTo(inactive.getId());
    assertThat(beneficiaryRepository.findByUserIdAndIsActive(userId, false)).extracting(BeneficiaryAccount::getId).containsExactly(inactive.getId());
    assertThat(beneficiaryRepository.findByUserIdAndUserTypeAndIsActiveTrue(userId, EntityType.NEW_USER)).hasSize(1);
    assertThat(beneficiaryRepository.findByUserIdAndUserType(userId, EntityType.NEW_USER)).hasSize(2);
    assertThat(beneficiaryRepository.findByPaymentReferenceNumber(reference)).hasSize(2);
    assertThat(beneficiaryRepository.findByPhoneNumber(oldPhone)).hasSize(1);
    assertThat(beneficiaryRepository.findByUserId(userId)).hasSize(2);
    assertThat(beneficiaryRepository.findByPanNumberAndIsActiveTrue(pan)).extracting(BeneficiaryAccount::getPhoneNumber).containsExactly(phone);
    assertThat(beneficiaryRepository.findByAddressDocumentIdAndAddressDocumentTypeAndIsActiveTrue(pan, AddressDocumentType.DRIVING_LICENSE)).hasSize(1);
    // Same document id with a different type matches nothing, so the type is part of the match.
    assertThat(beneficiaryRepository.findByAddressDocumentIdAndAddressDocumentTypeAndIsActiveTrue(pan, AddressDocumentType.PASSPORT)).isEmpty();
    assertThat(beneficiaryRepository.findByUserIdAndPaymentReferenceNumberAndIsActiveTrue(userId, reference)).hasSize(1);
    assertThat(beneficiaryRepository.findByUserIdAndPaymentReferenceNumber(userId, reference)).hasSize(2);

    // Records the deleted payee against the inactive account's id. The bank account number and
    // IFSC are stored only on this entity.
    BeneficiaryAccountDeletedEntity deleted = new BeneficiaryAccountDeletedEntity();
    deleted.setUserId(userId);
    deleted.setPhoneNumber(oldPhone);
    deleted.setUserType(EntityType.NEW_USER);
    deleted.setBeneficiaryAccountId(inactive.getId());
    deleted.setBankAccountNumber("000" + newId());
    deleted.setIfscCode("IFSC0001");
    deleted = beneficiaryDeletedRepository.save(deleted);
    BeneficiaryAccountDeletedEntity readDeleted = beneficiaryDeletedRepository.findById(deleted.getId()).get();
    assertThat(readDeleted.getBeneficiaryAccountId()).isEqualTo(inactive.getId());
    assertThat(readDeleted.getIfscCode()).isEqualTo("IFSC0001");

    String paymentId = "UP" + newId();
    // The two users' phones match the two payee phones, which the custom count query at the end
    // looks up.
    User user = userRepository.save(User.builder().name("U").phoneNumber(phone).tenantId(1).build());
    User other = userRepository.save(User.builder().name("O").phoneNumber(oldPhone).tenantId(1).build());
    UserPaymentInfo info = paymentInfoRepository.save(UserPaymentInfo.builder().userId(user.getId()).userPaymentId(paymentId).build());
    // Same payment id for a second user, but saved inactive, so only `info` is active for that id.
    UserPaymentInfo oldInfo = UserPaymentInfo.builder().userId(other.getId()).userPaymentId(paymentId).build();
    oldInfo.setIsActive(false);
    paymentInfoRepository.save(oldInfo);
    assertThat(paymentInfoRepository.findByUserIdAndIsActiveTrue(user.getId()).getId()).isEqualTo(info.getId());
    assertThat(paymentInfoRepository.findByUserIdAndIsActive(other.getId(), false).getUserPaymentId()).isEqualTo(paymentId);
    // A freshly built id has no row, so the lookup returns null.
    assertThat(paymentInfoRepository.findByUserPaymentId("UP" + newId())).isNull();
    // Both user ids are asked for, but only the user with active payment info appears as a key.
    assertThat(paymentInfoRepository.getUserIdToPaymentInfoMap(Arrays.asList(user.getId(), other.getId()))).containsOnlyKeys(user.getId());
    transactionTemplate.execute(status -> {
      // Expects 2, one per phone, which counts the user whose payment info row is inactive.
      assertThat(paymentInfoCustomRepository.getTotalUsersHavingPaymentReferenceNumber(Arrays.asList(phone, oldPhone), paymentId)).isEqualTo(2);
      assertThat(paymentInfoCustomRepository.getTotalUsersHavingPaymentReferenceNumber(Collections.singletonList(phone), "UP" + newId())).isZero();
      return null;
    });
  }

  /**
   * Saves a document whose URL and thumbnail come from the page number, so page 1 gives "u1" and
   * "t1", the values the backfill rows are checked against.
   */
  private Document document(String entityId, int entityTypeId, int typeId, int page, boolean active) {
    Document document = Document.builder().entityId(entityId).entityTypeId(entityTypeId).documentTypeId(typeId).documentPageNum(page)
        .url("u" + page).thumbnailUrl("t" + page).kycStatus(KYCStatus.PENDING).build();
    document.setIsActive(active);
    return documentRepository.save(document);
  }

  @Test
  void documentsWithMetadataAndCachedProperties() {
    String entityId = "E" + newId();
    int type = newId(), otherType = newId();
    // Entity type 2 holds pages 1 and 2 of `type`, page 1 of `otherType`, and an inactive page 3
    // of `type`. That gives three active documents, two of them of `type`.
    Document first = document(entityId, 2, type, 1, true), second = document(entityId, 2, type, 2, true),
        other = document(entityId, 2, otherType, 1, true), removed = document(entityId, 2, type, 3, false);

    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndIsActiveTrue(2, entityId)).hasSize(3);
    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndDocumentTypeIdInAndIsActiveTrue(2, entityId, Collections.singletonList(otherType)))
        .extracting(Document::getId).containsExactly(other.getId());
    // Page 3 exists only as inactive: the active finder returns null, while the unfiltered finder
    // below still returns it.
    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndDocumentPageNumAndIsActiveTrue(2, entityId, type, 3)).isNull();
    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndDocumentPageNum(2, entityId, type, 3).getId()).isEqualTo(removed.getId());
    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndIsActiveTrue(2, entityId, type)).hasSize(2);
    // Only `first` of the two ids is active, so element 0 is `first`.
    assertThat(documentRepository.findByIdInAndIsActiveTrue(Arrays.asList(first.getId(), removed.getId())).get(0).getKycStatus())
        .isEqualTo(KYCStatus.PENDING);
    // The inactive page 3 is left out, and entity type 3 matches nothing.
    assertThat(documentRepository.getDocumentPageNumbers(entityId, 2, type)).containsExactlyInAnyOrder(1, 2);
    assertThat(documentRepository.getDocumentPageNumbers(entityId, 3, type)).isEmpty();

    String truckNumber = "TN" + newId();
    TruckInfo truckInfo = new TruckInfo();
    truckInfo.setTruckNumber(truckNumber);
    truckInfo = truckInfoRepository.save(truckInfo);
    TruckDetail truck = new TruckDetail();
    truck.setUserId(newId());
    truck.setTruckNumber(truckNumber);
    truckDetailRepository.save(truck);
    // An RC-type document whose entity id is the TruckInfo id. The expected backfill row joins it
    // to the TruckDetail sharing the truck number, yielding that detail's user id.
    document(String.valueOf(truckInfo.getId()), 2, 14, 1, true);
    Document licence = document("D" + newId(), 3, 28, 1, true);
    // The query returns rows from the whole table, so the result is filtered on this test's truck
    // number (or licence entity id) before asserting.
    assertThat(documentRepository.getRcBackfillInfoList()).filteredOn(row -> truckNumber.equals(row[1]))
        .containsExactly(new Object[] {truck.getUserId(), truckNumber, "u1", "t1"});
    assertThat(documentRepository.getDlBackfillInfo()).filteredOn(row -> licence.getEntityId().equals(row[0]))
        .containsExactly(new Object[] {licence.getEntityId(), "u1", "t1"});

    metadataValueRepository.save(DocumentMetadataValue.builder().entityId(entityId).entityTypeId(2).documentMetadataId(1).value("a").build());
    metadataValueRepository.save(DocumentMetadataValue.builder().entityId(entityId).entityTypeId(2).documentMetadataId(2).value("b").build());
    assertThat(metadataValueRepository.findByEntityIdAndEntityTypeIdAndDocumentMetadataId(entityId, 2, 2).getValue()).isEqualTo("b");
    // The value map is keyed by metadata id (1 to "a", 2 to "b"), and the entity map below uses
    // the same keys.
    assertThat(metadataValueRepository.getMetaDataIdValueMap(entityId, 2)).containsEntry(1, "a").containsEntry(2, "b").hasSize(2);
    assertThat(metadataValueRepository.getMetaDataIdEntityMap(entityId, 2).get(1).getValue()).isEqualTo("a");

    DocumentProperties properties = propertiesRepository.save(DocumentProperties.builder().documentTypeId(type).title("RC")
        .pageLevel(DocumentPageLevelEnum.MULTI_PAGE).build());
    assertThat(propertiesRepository.findByDocumentTypeIdAndIsActiveTrue(type).getPageLevel()).isEqualTo(DocumentPageLevelEnum.MULTI_PAGE);
    // The result has one slot per requested type, in request order, with null where no properties
    // exist. That is why the extractor handles null: (otherType, type) gives (null, "RC").
    assertThat(propertiesRepository.findByDocumentTypeIdInAndIsActiveTrue(Arrays.asList(otherType, type)))
        .extracting(found -> found == null ? null : found.getTitle()).containsExactly(null, "RC");
    // After the row is saved inactive, the active-only lookup is still expected to return it. This
    // assertion pins that the lookup does not reflect the deactivating save.
    properties.setActive(false);
    propertiesRepository.save(properties);
    assertThat(propertiesRepository.findByDocumentTypeIdAndIsActiveTrue(type).getId()).isEqualTo(properties.getId());
  }

  @Test
  void markingDocumentsDeletedKeepsTheRowsInactiveForEveryEntity() {
    String entityId = "E" + newId(), otherEntity = "E" + newId();
    int type = newId(), keptType = newId();
    // Same document type under a different entity and entity type 5, plus a document of another
    // type under the first entity that must stay active.
    Document page = document(entityId, 2, type, 1, true), otherOwner = document(otherEntity, 5, type, 1, true),
        kept = document(entityId, 2, keptType, 1, true);

    transactionTemplate.execute(status -> {
      // The bulk update runs inside a transaction. It matches on document type alone, so it
      // deactivates rows for every entity.
      documentRepository.markDocumentDeleted(Collections.singletonList(type));
      return null;
    });
    assertThat(documentRepository.findById(page.getId()).get().getIsActive()).isFalse();
    assertThat(documentRepository.findById(otherOwner.getId()).get().getIsActive()).isFalse();
    assertThat(documentRepository.findByEntityTypeIdAndEntityIdAndIsActiveTrue(2, entityId)).extracting(Document::getId)
        .containsExactly(kept.getId());
    // Page numbers list only active pages, so nothing remains for the deactivated type.
    assertThat(documentRepository.getDocumentPageNumbers(entityId, 2, type)).isEmpty();
  }
}
