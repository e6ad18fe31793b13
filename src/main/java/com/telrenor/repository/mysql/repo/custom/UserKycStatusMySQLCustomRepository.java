/*
 * Runs native SQL against the user, user_kyc_status and user_payment_info tables to find other
 * users whose KYC documents match a given PAN or address document. Each query unwraps the JPA
 * EntityManager to a Hibernate Session so that raw SQL with named parameters can be executed. The
 * two "completed KYC" lookups return the four columns id, phone_number, app_version and
 * language_code, in that order, because MysqlUtility.getResultFromQuery maps rows by position.
 * findSimilarKycUsers picks its WHERE clause from the KYC type and maps each row itself into a
 * KycUsers response.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.client.response.UserDetailWithKyc;
import com.telrenor.common.dto.response.KycUsers;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.common.supply.enums.KycType;
import com.telrenor.repository.mysql.entity.UserKycStatus;
import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;
import com.telrenor.repository.mysql.utils.MysqlUtility;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Repository
public class UserKycStatusMySQLCustomRepository {

  private static final Logger log = LoggerFactory.getLogger(UserKycStatusMySQLCustomRepository.class);
  @Autowired
  private EntityManager entityManager;

  /**
   * Returns users with KYC status COMPLETED whose PAN value equals the given one. USING(id) joins
   * on id, so a user_kyc_status row shares its primary key with its user row.
   */
  public List<UserIdWithPhoneNumber> findUsersHavingSamePanNumberAndKycIsCompleted(String panNumber) {
    String queryString = 
            "SELECT user.id, user.phone_number, user.app_version, user.language_code " +
            "FROM user JOIN user_kyc_status uks USING(id) " +
            "WHERE uks.pan_card_value = :panNumber " +
            "AND user.kyc_status='COMPLETED' ";
    // Unwrapping to the Hibernate Session gives access to createSQLQuery and to the typed
    // setString and setInteger binders.
    SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
    query.setString("panNumber", panNumber);

   // The row mapping depends on the SELECT column order shown above; reordering the columns would
   // break the casts in MysqlUtility.
   return MysqlUtility.getResultFromQuery(query);
  }
  /**
   * Same lookup as the PAN one, but it matches the address document number and requires the
   * document type code to match as well.
   */
  public List<UserIdWithPhoneNumber> findUsersHavingSameAddressProofAndKycIsCompleted(String docNumber, Integer docType) {
    String queryString = 
        		"SELECT user.id, user.phone_number, user.app_version, user.language_code " +
        		"FROM user JOIN user_kyc_status uks USING(id) " +
        		"WHERE uks.address_value = :docNumber " +
        		"AND user.kyc_status='COMPLETED'" +
        		"AND uks.address_doc_type = :docType ";
    SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
    query.setString("docNumber", docNumber);
    query.setInteger("docType", docType);
    
    return MysqlUtility.getResultFromQuery(query);
  }

  /**
   * Finds users other than the given one whose PAN or address document matches docNumber and whose
   * document for that type was not rejected. Each user comes back with an id, name, phone, KYC
   * status and a last-updated time taken from the latest of the three tables.
   */
  public KycUsers findSimilarKycUsers(UserKycStatus userKycStatus,
                                      String docNumber,
                                      KycType kycType) {
    // The list is attached before any early return, so callers always receive a non-null, possibly
    // empty users list.
    KycUsers kycUsers = new KycUsers();
    List<UserDetailWithKyc> userDetailList = new ArrayList<>();
    kycUsers.setUsers(userDetailList);

    // In MySQL, GREATEST returns NULL if any argument is NULL. Users without a payment-info row
    // would get NULL from the LEFT JOIN, so COALESCE turns that date into 0.
    String queryPrefix =
            "SELECT user.id, user.name, user.phone_number, user.kyc_status, " +
            "GREATEST( user.last_updated_date, user_kyc_status.last_updated_date, " +
            "COALESCE(user_payment_info.last_updated_date, 0) ) " +
            "FROM user " +
            "INNER JOIN user_kyc_status on user_kyc_status.id=user.id " +
            "LEFT JOIN user_payment_info on user.id=user_payment_info.user_id " +
            "WHERE user.id != :userId AND ";

    String querySuffix = "";
    // AADHAAR_CARD and ADDRESS share the address columns. Any other type logs and returns the
    // empty result without running a query.
    switch (kycType) {
      case PAN_CARD:
        // In SQL, comparing a NULL error code with != gives unknown rather than true. The explicit
        // IS NULL branch therefore keeps documents that have no error code and drops only those
        // marked REJECTED.
        querySuffix =
                "(user_kyc_status.pan_card_error_code is null or user_kyc_status.pan_card_error_code != :errorCode) " +
                "AND user_kyc_status.pan_card_value = :docNumber ";
        break;
      case AADHAAR_CARD:
      case ADDRESS:
        querySuffix =
                "(user_kyc_status.address_error_code is null or user_kyc_status.address_error_code != :errorCode) " +
                "AND user_kyc_status.address_value = :docNumber " +
                "AND  user_kyc_status.address_doc_type = :docType ";
        break;
      default:
        log.info("No implementation found for {}", kycType);
        return kycUsers;
    }

    String queryString = queryPrefix + querySuffix;
    SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
    query.setString("docNumber", docNumber);
    // Both suffixes use :errorCode, so it is bound unconditionally with the REJECTED code.
    query.setInteger("errorCode", KycErrorCode.REJECTED.getCode());
    query.setInteger("userId", userKycStatus.getId());
    log.info("Query {}", query.toString());
    // Only the address suffix contains a :docType placeholder, so the document type from the
    // caller's own KYC row is bound only for the two address types.
    if (KycType.ADDRESS.equals(kycType) || KycType.AADHAAR_CARD.equals(kycType)) {
      query.setInteger("docType", userKycStatus.getAddressDocType().getCode());
    }
    List<Object[]> result = query.list();

    log.info("User count with similar kyc details are {} for docNumber {}, kycType {}",
            (result == null ? 0 : result.size()), docNumber, kycType);

    if (!CollectionUtils.isEmpty(result)) {
      for (Object[] row : result) {
        UserDetailWithKyc userDetailWithKyc = new UserDetailWithKyc();
        userDetailWithKyc.setId((Integer) row[0]);
        userDetailWithKyc.setName((String) row[1]);
        userDetailWithKyc.setPhoneNumber((String) row[2]);

        // A null or empty status leaves kycStatus unset. Any other value must be a KYCStatus
        // constant name, or valueOf throws IllegalArgumentException.
        String kycStatus = (String) row[3];
        if (!StringUtils.isEmpty(kycStatus))
          userDetailWithKyc.setKycStatus(KYCStatus.valueOf(kycStatus));

        // The GREATEST column is read as a BigInteger, then narrowed to long.
        userDetailWithKyc.setLastUpdated(((BigInteger)row[4]).longValue());
        userDetailList.add(userDetailWithKyc);
      }

      kycUsers.setUsers(userDetailList);
    }
    return kycUsers;
  }
}
