/*
 * Runs native SQL against MySQL through the Hibernate session behind the JPA EntityManager, to
 * find users by KYC status, trip history and TDS state. Several lookups first take a list of
 * KYC-verified user ids from a Mongo repository, return a shared empty list when it is empty, and
 * otherwise pass the ids as an IN list so MySQL can recheck KYC status and activity. The zero-trip
 * lookups also call findUsersWhoHaveCompletedTrips to build an exclusion list. Most results go
 * through MysqlUtility.getResultFromQuery into UserIdWithPhoneNumber; the KYC-window scan builds
 * its own DTO, and the two TDS lookups map rows to entities.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.common.constants.CollectionConstants;
import com.telrenor.common.constants.CommonConstants;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.repository.mongo.repo.supply.UserMetadataMongoRepository;
import com.telrenor.repository.mysql.entity.PanCardToTDS;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;
import com.telrenor.repository.mysql.entity.dto.UserIdsWithLastMaxDate;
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
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Repository
public class UserCustomMySQLRepository {

    private static final Logger log = LoggerFactory.getLogger(UserCustomMySQLRepository.class);

    /**
     * Every query here is built by unwrapping this to a Hibernate Session, so named parameters and
     * setParameterList can be used on native SQL.
     */
    @Autowired
    private EntityManager entityManager;

    /**
     * Supplies the candidate user ids that the KYC-verified queries restrict themselves to.
     */
    @Autowired
    private UserMetadataMongoRepository userMetadataMongoRepository;

    /**
     * Returns user ids whose KYC status matches and whose user or payment-info row changed inside
     * the window, up to responseLimit rows. It also returns a date to resume from. When no row
     * matches, the DTO comes back without its ids or date set.
     */
    @Transactional
    public UserIdsWithLastMaxDate findLatestUserIdsForKycStatus(KYCStatus kycStatus, Long lastUpdatedDate, Long tillDate, int responseLimit) {
        // The left join keeps users who have no payment info. The OR condition lets either the
        // user's or the payment info's timestamp fall inside the window, and both bounds are
        // exclusive.
        String queryString = "Select u.id, upi.last_updated_date as upi_last_updated_date, u.last_updated_date as u_last_updated_date" +
                " from user u left join user_payment_info upi on u.id = upi.user_id where u.kyc_status = :kycStatus and" +
                " ((upi.last_updated_date > :lastUpdatedDate and upi.last_updated_date < :tillDate) or " +
                "(u.last_updated_date > :lastUpdatedDate and u.last_updated_date < :tillDate)) and u.is_active = 1 " +
                        "order by coalesce(upi.last_updated_date, u.last_updated_date) ";

        // Named parameters are bound after the query is created, and before list() runs it.
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setString("kycStatus", kycStatus.name());
        query.setLong("lastUpdatedDate", lastUpdatedDate);
        query.setLong("tillDate", tillDate);
        // The limit applies after ordering by the payment-info date, or the user's own date for
        // users without payment info.
        query.setMaxResults(responseLimit);

        log.info("Query {}", query.toString());

        List<Object[]> result = query.list();
        log.info("User count with updated kyc details are {} for kycStatus {}, lastUpdatedDate {}", result == null ? 0 : result.size(), kycStatus, lastUpdatedDate);

        UserIdsWithLastMaxDate dto = new UserIdsWithLastMaxDate();
        // Because the lower bound is exclusive, a row whose date equals the returned maximum is
        // not picked up again if that maximum is passed back as lastUpdatedDate.
        if (!CollectionUtils.isEmpty(result)) {
            // This starting value is kept only if no row has a date.
            Long maxLastUpdatedDate = Long.MIN_VALUE;
            List<Integer> userIds = new ArrayList<>();
            for (Object[] row : result) {
                Integer userId = (Integer) row[0];
                userIds.add(userId);

                // MySQL BIGINT columns come back from a native query as BigInteger, so these casts
                // depend on the column types. The Integer cast above depends on the same thing.
                BigInteger upiLastUpdatedDate = (BigInteger) (row[1] == null ? row[2] : row[1]);
                BigInteger userLastUpdatedDate = (BigInteger) row[2];

                if (upiLastUpdatedDate != null) {
                    // Each row adds the earlier of its two timestamps to the running maximum, so a
                    // later call can resume from there. For example, upi=500 and u=300 contribute
                    // 300. Rows with no payment info contribute the user's own date.
                    maxLastUpdatedDate = Math.max(maxLastUpdatedDate, Math.min(upiLastUpdatedDate.longValue(), userLastUpdatedDate.longValue()));
                }
            }

            dto.setMaxLastUpdatedDate(maxLastUpdatedDate);
            dto.setUserIds(userIds);
        }

        return dto;
    }

    /**
     * Finds active users created in the half-open window [startDate, endDate) whose KYC is not
     * COMPLETED, excluding role '3'. A row with a NULL kyc_status fails the <> test in SQL and is
     * left out too.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycNotVerifiedUsersBetweenTime(Long startDate, Long endDate) {
        String queryString = "SELECT id, phone_number, app_version, language_code FROM user WHERE kyc_status" +
                " <> 'COMPLETED' AND is_active=1 AND created_date >= :startDate AND created_date < :endDate AND " +
                "role <> '3'";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setLong("startDate", startDate);
        query.setLong("endDate", endDate);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Same filter as the windowed variant, but with no lower bound: it covers every matching user
     * created strictly before endDate.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycNotVerifiedOlderUsers(Long endDate) {
        String queryString = "SELECT id, phone_number, app_version, language_code FROM user WHERE kyc_status" +
                " <> 'COMPLETED' AND is_active=1 AND created_date < :endDate AND " +
                "role <> '3'";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setLong("endDate", endDate);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Two-step lookup: Mongo supplies ids for the time range, then MySQL keeps only those still
     * marked COMPLETED and active. A user that Mongo lists but MySQL no longer marks COMPLETED is
     * dropped.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedUsersBetweenTime(Long startTime, Long endTime) {
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsersBetweenTime(startTime, endTime);

        // Returning early here means the IN clause is never expanded from an empty list, since an
        // empty list would expand to "IN ( )", which MySQL rejects. The shared unmodifiable list
        // is returned, so callers must not add to it.
        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }

        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code FROM user" +
                " WHERE user.kyc_status = 'COMPLETED' AND user.is_active=1 AND user.id IN ( :kycVerifiedUserIdList )";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameterList("kycVerifiedUserIdList",kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Lists each user id once that has an active demand row whose status is one of the
     * payment-completed demand statuses. The zero-trip queries use this as their exclusion list.
     */
    @Transactional
    public List<Integer> findUsersWhoHaveCompletedTrips() {
        // MySQL treats the bare is_active as true for any non-zero value.
        String queryString = "SELECT DISTINCT user_id FROM user_demand_with_status WHERE " +
                "is_active AND demand_status_id in ( :demandStatusList ) ;";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameterList("demandStatusList",
                DemandSupplyStatusEnum.getPaymentCompletedDemandStatuses());

        log.info("Query {}", query.toString());

        // The unchecked cast to Integer depends on user_id being returned as an Integer by the
        // driver.
        List<Integer> result = query.list();
        if (result == null) {
            return CollectionConstants.emptyUnModifiableList;
        }
        log.info("Total users who have completed trips: {}", result.size());
        return result;
    }

    /**
     * Filters the users who have completed trips out of the KYC verified user base,
     * i.e. subtracts users who have completed trips from the user base.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedOldUsersWithZeroTripCountBetweenTime(Long startKycCompletionDate, Long endKycCompletionDate) {
        // Mongo ids for the KYC completion window, which the query below restricts to active,
        // COMPLETED users.
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsersBetweenTime(startKycCompletionDate, endKycCompletionDate);

        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }
        List<Integer> userIdList = findUsersWhoHaveCompletedTrips();
        // Adding a placeholder keeps the NOT IN list from being empty, so the expanded clause
        // stays valid SQL. Because no user has that id, it excludes nobody.
        if(userIdList.isEmpty()){
            userIdList.add(CommonConstants.NON_EXISTENT_USER_ID);
        }
        /*
            this query will filter the users who have completed trips from user base
            in other words it does minus operation to subtract users who have completed trips from user base
        */
        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code, "
                + " COUNT(uds.id) as trip_count FROM user LEFT JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " GROUP BY user.id"
                + " HAVING trip_count = 0"

                + " UNION "

                + "SELECT user.id, user.phone_number, user.app_version, user.language_code, "
                + " COUNT(uds.id) as trip_count FROM user JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " AND user.id NOT IN ( :userIdList )"
                + " GROUP BY user.id";

        // The first UNION branch keeps users with no demand rows at all (the LEFT JOIN gives
        // COUNT(uds.id) = 0). The second keeps users who have demand rows but are not in the
        // completed-trip list; its trip_count counts all their rows, whatever the status. The
        // branches cannot overlap, because the inner join makes the second count at least 1.
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameterList("userIdList", userIdList);
        query.setParameterList("kycVerifiedUserIdList", kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }


    /**
     * Same two-branch query as the windowed version. The candidate ids come from the Mongo lookup
     * that takes only an end date.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedOldUsersWithZeroTripCount(Long endKycCompletionDate) {
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsers(endKycCompletionDate);

        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }
        // The same empty-list placeholder rule as above applies to this exclusion list.
        List<Integer> userIdList = findUsersWhoHaveCompletedTrips();
        if(userIdList.isEmpty()){
            userIdList.add(CommonConstants.NON_EXISTENT_USER_ID);
        }
        /*
            this query will filter the users who have completed trips from user base
            in other words it does minus operation to subtract users who have completed trips from user base
        */
        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code, "
                + "COUNT(uds.id) as trip_count FROM user LEFT JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " GROUP BY user.id"
                + " HAVING trip_count = 0"

                + " UNION "

                + "SELECT user.id, user.phone_number, user.app_version, user.language_code, "
                + "COUNT(uds.id) as trip_count FROM user JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " AND user.id NOT IN  ( :userIdList )"
                + " GROUP BY user.id ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameterList("userIdList", userIdList);
        query.setParameterList("kycVerifiedUserIdList", kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Counts only active demand rows in payment-completed statuses for each verified user, and
     * keeps users whose count equals tripCount exactly. For example, tripCount=2 returns users
     * with exactly two such rows. The inner join drops users with no qualifying rows, so
     * tripCount=0 returns nothing.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedOldUsersBetweenTimeWithTripCount(Long startKycCompletionDate, Long endKycCompletionDate, int tripCount) {
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsersBetweenTime(startKycCompletionDate, endKycCompletionDate);

        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }

        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code," +
                " COUNT(uds.id) as trip_count FROM user JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE uds.demand_status_id IN ( :demandStatusIds )"
                + " AND uds.is_active = 1 AND user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " GROUP BY user.id"
                + " HAVING trip_count = :tripCount ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);

        // All three placeholders must be bound before list() runs, and demandStatusIds, like the
        // id list, must not be empty.
        query.setInteger("tripCount", tripCount);
        query.setParameterList("demandStatusIds", DemandSupplyStatusEnum.getPaymentCompletedDemandStatuses());
        query.setParameterList("kycVerifiedUserIdList", kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Same exact-count query, but the candidates come from the Mongo lookup that takes only
     * endDate.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedOldUsersWithTripCount(Long endDate, int tripCount) {
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsers(endDate);

        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }

        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code," +
                " COUNT(uds.id) as trip_count FROM user JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE uds.demand_status_id IN ( :demandStatusIds )"
                + " AND uds.is_active = 1 AND user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " GROUP BY user.id"
                + " HAVING trip_count = :tripCount ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);

        query.setInteger("tripCount", tripCount);
        query.setParameterList("demandStatusIds", DemandSupplyStatusEnum.getPaymentCompletedDemandStatuses());
        query.setParameterList("kycVerifiedUserIdList", kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Same counting as the exact-count queries, but keeps counts strictly above tripCount. For
     * example, tripCount=2 returns users with three or more qualifying trips.
     */
    @Transactional
    public List<UserIdWithPhoneNumber> findKycVerifiedUsersHavingHigherTripCount(Long kycEndDate, int tripCount) {
        List<Integer> kycVerifiedUserIdList = userMetadataMongoRepository.findKycVerifiedUsers(kycEndDate);

        if(CollectionUtils.isEmpty(kycVerifiedUserIdList)) {
            return CollectionConstants.emptyUnModifiableList;
        }

        String queryString = "SELECT user.id, user.phone_number, user.app_version, user.language_code," +
                " COUNT(uds.id) as trip_count FROM user JOIN user_demand_with_status uds ON user.id = uds.user_id"
                + " WHERE uds.demand_status_id IN ( :demandStatusIds )"
                + " AND uds.is_active = 1 AND user.kyc_status = 'COMPLETED'"
                + " AND user.is_active = 1"
                + " AND user.id IN ( :kycVerifiedUserIdList )"
                + " GROUP BY user.id"
                + " HAVING trip_count > :tripCount ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);

        query.setInteger("tripCount", tripCount);
        query.setParameterList("demandStatusIds", DemandSupplyStatusEnum.getPaymentCompletedDemandStatuses());
        query.setParameterList("kycVerifiedUserIdList", kycVerifiedUserIdList);

        log.info("Query {}", query.toString());
        return MysqlUtility.getResultFromQuery(query);
    }

    /**
     * Returns active users whose KYC row has TDS COMPLETED and whose PAN has a pan_card_to_tds
     * row, but none for newFinancialYear. The NOT EXISTS subquery checks every row for the same
     * PAN, not just the joined one.
     */
    @Transactional
    public List<User> findUserIdsTdsCompletedButNotForNewFinYear(Integer newFinancialYear) {
        // user_kyc_status is joined on its own id equal to the user id, and pan_card_to_tds is
        // joined on the PAN value.
        String queryString = "select u.* from user u join user_kyc_status uks on u.id = uks.id join pan_card_to_tds pct on uks.pan_card_value = pct.pan_card"
                + " where uks.tds = 'COMPLETED' and u.is_active = 1 and not exists (select 1 from pan_card_to_tds newpct"
                + " where newpct.pan_card = pct.pan_card and newpct.financial_year = :newFinancialYear)";

        SQLQuery nativeQuery = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        nativeQuery.setInteger("newFinancialYear" , newFinancialYear);
        // Maps the u.* columns onto User entities, so the select must keep every column the User
        // mapping expects.
        nativeQuery.addEntity("u",User.class);
        log.info("Query {}", nativeQuery.toString());
        List<User> list = nativeQuery.list();
        return list;
    }

    /**
     * Returns the pan_card_to_tds rows for this user's PAN in the given financial year. The list
     * is empty unless the user is active and their KYC row has TDS COMPLETED.
     */
    @Transactional
    public List<PanCardToTDS> getPanCardToStatusByFinancialYear(Integer userId , Integer financialYear) {
        String queryString = "select pct.* from user u join user_kyc_status uks on u.id = uks.id join pan_card_to_tds pct on uks.pan_card_value = pct.pan_card"
                + " where uks.tds = 'COMPLETED' and pct.financial_year = :financialYear and u.id = :userId and u.is_active = 1";

        SQLQuery nativeQuery = entityManager.unwrap(Session.class).createSQLQuery(queryString);

        nativeQuery.setInteger("userId", userId);
        nativeQuery.setInteger("financialYear" , financialYear);
        // Only the pct.* columns are selected, and they are mapped onto PanCardToTDS entities.
        nativeQuery.addEntity("pct",PanCardToTDS.class);

        // This query is logged at debug level, while the others are logged at info.
        log.debug("Query {}", nativeQuery.toString());
        List<PanCardToTDS> list = nativeQuery.list();
        return list;
    }

}
