/*
 * Reads trips (user_demand_with_status rows joined to their user_demand_accept_price row) and
 * related payment, truck, fuel-recharge and user tables. It does so with native SQL run on the
 * Hibernate Session unwrapped from the injected EntityManager. The paged trip listings share one
 * pattern: a base WHERE clause, an optional keyset cursor on the latest of several
 * last_updated_date columns plus uds.id, then an ORDER BY on the same expression so cursor and
 * sort agree. Multi-entity queries return Object[] rows whose positions follow the order of the
 * addEntity calls. The remaining methods reduce rows to DTOs, a grouped map or a single count, and
 * no state besides the EntityManager is shared between calls.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.athena.base.enums.PaymentStatusEnum;
import com.telrenor.client.response.FOSSupplyUserDetailsDTO;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.common.supply.enums.UserPaymentModeEnum;
import com.telrenor.repository.mysql.entity.AdvanceWalletPaymentInfo;
import com.telrenor.repository.mysql.entity.FuelRechargeRecord;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.UserDemandAcceptPrice;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;
import com.telrenor.repository.mysql.entity.UserPaymentPreference;
import com.telrenor.tracking.dto.TrackingIdentifierDetails;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.swing.SortOrder;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.IntegerType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Repository
public class UserDemandStatusCustomMySQLRepository {

    private static final Logger log = LoggerFactory.getLogger(UserDemandStatusCustomMySQLRepository.class);

    /**
     * Every method unwraps the Hibernate Session from this EntityManager, so the queries run in
     * whatever persistence context and transaction the caller has open.
     */
    @Autowired
    private EntityManager entityManager;

    /**
     * Returns rows of {UserDemandWithStatus, UserDemandAcceptPrice}. A non-null teamUserId
     * switches to the team query and userId is then ignored. The status range is inclusive at both
     * ends. sortOrder must be non-null because equals is called on it.
     */
    public List<Object[]> findUserDemandWithStatusesForUserId(Integer userId, Integer teamUserId, Long lastUpdatedTime, Long id,
                                                              Integer limit, Integer demandStatusStartId,
                                                              Integer demandStatusEndId, List<Integer> demandStatusSkipIds,
                                                              SortOrder sortOrder){
        // Both base queries end with a trailing space so the fragments appended below join
        // cleanly.
        String queryString = getQueryForTrips(teamUserId);
        // The exclusion clause is added only for a non-empty list, and the same check guards the
        // binding further down, so an empty or null list simply excludes nothing.
        if(!CollectionUtils.isEmpty(demandStatusSkipIds)) {
            queryString += "and uds.demand_status_id not in (:demandStatusSkipIds) ";
        }
        // MySQL GREATEST yields NULL if any argument is NULL, so each timestamp is coalesced to 0.
        // A missing accept-price date then cannot blank the sort key.
        String updatedDate = "greatest(COALESCE(uds.last_updated_date,0), " +
                "greatest(COALESCE(uds.last_activity_time,0), " +
                "COALESCE(udap.last_updated_date,0))) ";
        // Keyset cursor: when a row's key differs from the cursor time it is compared by time,
        // otherwise ties are broken by uds.id. Ascending example with cursor (1000, 42): key 1200
        // passes, key 1000 with id 43 passes, key 1000 with id 40 is dropped. The three %s slots
        // take time, time and id in that order.
        String queryPagination = "and IF ( " + updatedDate + " != %s, " + updatedDate + " > %s , uds.id > %s ) ";
        String querySuffix = "order by " + updatedDate +", uds.id ";
        // Only DESCENDING flips the order and the cursor direction; ASCENDING and UNSORTED both
        // sort ascending.
        if(sortOrder.equals(SortOrder.DESCENDING)) {
            querySuffix = "order by " + updatedDate +" DESC, uds.id DESC ";
            queryPagination = "and IF ( " + updatedDate + " != %s, " + updatedDate + " < %s , uds.id < %s ) ";

        }
        log.debug("lastUpdatedTime {} and id {}", lastUpdatedTime, id);
        // The cursor is applied only when both values are present, so the first page passes nulls
        // for both. String.format runs here, when the pagination %s tokens are the only format
        // specifiers in the string.
        if(lastUpdatedTime != null && id != null){
            queryString += queryPagination;
            queryString = String.format(queryString, lastUpdatedTime, lastUpdatedTime, id);
        }
        // The ORDER BY goes last, after any cursor condition, so every WHERE term comes before it.
        queryString += querySuffix;
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("demandStatusStartId", demandStatusStartId);
        query.setInteger("demandStatusEndId", demandStatusEndId);
        if(!CollectionUtils.isEmpty(demandStatusSkipIds)) {
            query.setParameterList("demandStatusSkipIds", demandStatusSkipIds);
        }
        // Each query variant contains exactly one of these two placeholders, so only the one
        // matching the chosen variant is bound.
        if(Objects.nonNull(teamUserId)) {
            query.setInteger("teamUserId", teamUserId);
        } else {
            query.setInteger("userId", userId);
        }
        // The aliases match the {uds.*} and {udap.*} placeholders, which puts the status entity at
        // row[0] and the accept price at row[1].
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        // A null limit returns every matching row.
        if(limit != null){
            log.debug("limit for query {}", limit);
            query.setMaxResults(limit);
        }
        log.debug("Query {}", query.toString());
        List<Object[]> rows = query.list();
        log.debug("User demand with statuses found from db {}", rows == null? null : rows.size());
        return rows;
    }

    /**
     * Builds the base SELECT. Without a team user it filters on uds.user_id; with one it reaches
     * trips through team_user_trip.trip_id. Both variants keep only active status and accept-price
     * rows within the inclusive status range.
     */
    private String getQueryForTrips(Integer teamUserId) {
        String queryString = null;
        if(Objects.isNull(teamUserId)) {
            queryString = "Select {uds.*}, {udap.*} from user_demand_with_status uds "
                    + "join user_demand_accept_price udap on "
                    + "uds.accept_price_id = udap.id "
                    + "where uds.user_id = :userId and uds.demand_status_id >= :demandStatusStartId and uds.demand_status_id <= :demandStatusEndId "
                    + "and uds.is_active = 1 and udap.is_active = 1 ";
        } else {
            queryString = "Select {uds.*}, {udap.*} from user_demand_with_status uds "
                    + "join team_user_trip tut on "
                    + "uds.trip_id = tut.trip_id "
                    + "join user_demand_accept_price udap on "
                    + "uds.accept_price_id = udap.id "
                    + "where tut.team_user_id = :teamUserId and uds.demand_status_id >= :demandStatusStartId and uds.demand_status_id <= :demandStatusEndId "
                    + "and uds.is_active = 1 and udap.is_active = 1 ";
        }
        return queryString;
    }
    
    
    /**
     * Looks trips up by trip id with the same row shape as the paged listing, but with no cursor,
     * ordering or limit.
     */
    public List<Object[]> findUserDemandWithStatusesForTripIdsIn(List<String> tripIds,Integer demandStatusStartId,
                                                              Integer demandStatusEndId, List<Integer> demandStatusSkipIds) {

        String queryString = "Select {uds.*}, {udap.*} from user_demand_with_status uds "
                + "join user_demand_accept_price udap on "
                + "uds.accept_price_id = udap.id "
                + "where uds.trip_id in :tripIds and uds.demand_status_id >= :demandStatusStartId and uds.demand_status_id <= :demandStatusEndId "
                + "and uds.is_active = 1 and udap.is_active = 1 ";
      // The exclusion clause is appended only for a non-empty list, and the matching binding
      // repeats the same test so the placeholder and its value always appear together.
      if(Objects.nonNull(demandStatusSkipIds) && !CollectionUtils.isEmpty(demandStatusSkipIds)) {
    	  queryString += "and uds.demand_status_id not in (:demandStatusSkipIds) ";
      }
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("demandStatusStartId", demandStatusStartId);
        query.setInteger("demandStatusEndId", demandStatusEndId);
        query.setParameterList("tripIds",tripIds);
        if(Objects.nonNull(demandStatusSkipIds) && !CollectionUtils.isEmpty(demandStatusSkipIds)) {
        	query.setParameterList("demandStatusSkipIds",demandStatusSkipIds);	
        }
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        // This and the other later methods log at info, where the paged user listing above logs
        // the same details at debug.
        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();
        log.info("User demand with statuses found from db {}", rows == null? null : rows.size());
        return rows;
    }
    
    /**
     * A user's history, always newest first. It keeps only accept prices whose status is the
     * COMPLETED code or -1. Here the cursor id is an Integer and the limit is mandatory.
     */
    public List<Object[]> findUserHistory(Integer userId, Long lastUpdatedTime, Integer id, int limit,
                                                             Integer demandStatusStartId, Integer demandStatusEndId){
        String queryString = "Select {uds.*}, {udap.*} from user_demand_with_status uds "
                + "join user_demand_accept_price udap on "
                + "uds.accept_price_id = udap.id "
                + "where uds.user_id = :userId and uds.demand_status_id >= :demandStatusStartId and uds.demand_status_id <= :demandStatusEndId and "
                + "(udap.status = :paymentStatusId or udap.status = -1) and uds.is_active = 1 and udap.is_active = 1 ";
        // The sort key here combines two timestamps, not the three used by the user listing. A
        // cursor taken from one method's rows may therefore not line up with the other's order.
        String updatedDate = "greatest(COALESCE(uds.last_updated_date,0), COALESCE(udap.last_updated_date,0)) ";
        // A descending-only cursor: rows with an older key, or with the same key and a lower
        // uds.id.
        String queryPagination = "and IF ( " + updatedDate + "!= %s, " + updatedDate + " < %s , uds.id < %s ) ";
        String querySuffix = "order by " + updatedDate +" desc, uds.id desc";
        log.info("lastUpdatedTime {} and id {}", lastUpdatedTime, id);
        if(lastUpdatedTime != null && id != null){
            queryString += queryPagination;
            queryString = String.format(queryString, lastUpdatedTime, lastUpdatedTime, id);
        }
        queryString += querySuffix;
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("userId", userId);
        query.setInteger("demandStatusStartId", demandStatusStartId);
        query.setInteger("demandStatusEndId", demandStatusEndId);
        // The paymentStatusId placeholder is bound to the COMPLETED code. Together with the
        // literal -1 in the query, these are the only two accept-price statuses admitted.
        query.setInteger("paymentStatusId", PaymentStatusEnum.COMPLETED.getCode());
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        log.info("limit for query {}", limit);
        query.setMaxResults(limit);
        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();
        log.info("User demand with statuses found from db {}", rows == null? null : rows.size());
        return rows;
    }

    /**
     * Returns ACCEPTED demands whose accept price is COMPLETED, as entities only, because just one
     * entity alias is registered. A null lastUpdatedTime returns all such rows.
     */
    @Transactional
    public List<UserDemandWithStatus> findCompletedTrips(Long lastUpdatedTime){
        String queryString =
                "Select {uds.*} from user_demand_with_status uds "
                        + "join user_demand_accept_price udap on "
                        + "uds.accept_price_id = udap.id "
                        + "where uds.demand_status_id = :demandStatusId and udap.status = :paymentStatusId "
                        + "and uds.is_active = 1 and udap.is_active = 1 ";

        if(lastUpdatedTime != null){
            // The comparison is strict, so rows whose accept-price date equals the given value are
            // excluded. The clause comes last, so it needs no trailing space.
            queryString += "and udap.last_updated_date > " + lastUpdatedTime.toString();
        }
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("demandStatusId", DemandSupplyStatusEnum.ACCEPTED.getId());
        query.setInteger("paymentStatusId", PaymentStatusEnum.COMPLETED.getCode());
        query.addEntity("uds", UserDemandWithStatus.class);
        log.info("Query {}", query.toString());
        List<UserDemandWithStatus> rows = query.list();
        log.info("User demands with payment received found from db {}", rows == null? null : rows.size());
        return rows;
    }

    /**
     * Groups matched suppliers by demand metadata id. Within each id a supplier appears once,
     * carrying all of its booking ids. A null or empty id list skips the query and returns an
     * empty map.
     */
    @Transactional
    public Map<Long, List<FOSSupplyUserDetailsDTO>> getMatchedSupplerInfo(List<Long> demandMetaDataIds){
        Map<Long, List<FOSSupplyUserDetailsDTO>> map = new HashMap<>();
        Map<Long, Map<Integer, FOSSupplyUserDetailsDTO>> tempData = new HashMap<>();

        log.info("getting matched suppliers for demandMetaDataIds {}", demandMetaDataIds);
        if(!CollectionUtils.isEmpty(demandMetaDataIds)){
            // Column positions used below are 0 user id, 1 name, 2 phone, 3 rating, 4
            // user_assured, 5 demand_metadata_id and 6 booking_id. Statuses must be strictly below
            // CANCELLED and not NOT_ASSIGNED.
            String queryString = "SELECT u.id, u.name, u.phone_number, u.rating, u.user_assured, uds.demand_metadata_id, uds.booking_id " +
                    "FROM user_demand_with_status uds " +
                    "left join user u on uds.user_id = u.id where uds.demand_metadata_id in :demandMetaDataIds and uds.demand_status_id < :truckCancelledStatus and uds.demand_status_id <> :trcukNotAssigned";
            SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
            query.setParameterList("demandMetaDataIds", demandMetaDataIds);
            query.setParameter("truckCancelledStatus", DemandSupplyStatusEnum.CANCELLED.getId());
            query.setParameter("trcukNotAssigned", DemandSupplyStatusEnum.NOT_ASSIGNED.getId());

            log.info("Query {}", query.getQueryString());
            List<Object[]> result = query.list();
            log.info("Result {}", result == null? null: result.size());
            if(!CollectionUtils.isEmpty(result)){
                for(Object[] objects : result) {
                    if (objects != null && objects.length > 0) {
                        // These casts assume the driver returns the metadata id as BigInteger and
                        // the user id as Integer; any other column type throws ClassCastException.
                        Long metaId = ((BigInteger) objects[5]).longValue();
                        Integer userId = (Integer) objects[0];
                        // The two-level map (metadata id, then supplier id, then DTO) removes
                        // duplicates. For rows (u7, 100, B1), (u7, 100, B2) and (u9, 100, B3),
                        // metadata id 100 ends with u7 holding B1 and B2 and u9 holding B3.
                        Map<Integer, FOSSupplyUserDetailsDTO> userIdUserMap = tempData.get(metaId);
                        if(userIdUserMap == null) {
                            userIdUserMap = new HashMap<>();
                            tempData.put(metaId, userIdUserMap);
                        }
                        FOSSupplyUserDetailsDTO userDto = userIdUserMap.get(userId);
                        if(userDto == null) {
                            // getUserDto leaves the supplier id unset, so it is set here from the
                            // already-cast user id.
                            userDto = getUserDto(objects);
                            userDto.setSupplierId(userId);
                            userIdUserMap.put(userId, userDto);
                        }
                        String demandBookingId = (String) objects[6];
                        userDto.addDemandBookingId(demandBookingId);
                    }
                }
            }
        }
        // Each inner map's values become a list sorted by the DTO's natural ordering, since
        // HashMap iteration order is arbitrary.
        for(Map.Entry<Long, Map<Integer, FOSSupplyUserDetailsDTO>> entry : tempData.entrySet()) {
            List<FOSSupplyUserDetailsDTO> list = new ArrayList<>(entry.getValue().values());
            Collections.sort(list);
            map.put(entry.getKey(), list);
        }
        log.debug("Resultant suppler for metaId {} is => {}", demandMetaDataIds, map.toString());
        return map;
    }

    /**
     * Maps columns 1 to 4 onto a new DTO. Only rating is null-checked, because it must be
     * unwrapped from BigDecimal; name, phone and user_assured are set even when null.
     */
    private FOSSupplyUserDetailsDTO getUserDto(Object[] objects) {

        FOSSupplyUserDetailsDTO userDto = new FOSSupplyUserDetailsDTO();
        String name = (String) objects[1];
        String phoneNumber = (String) objects[2];
        if(objects[3] != null) {
            Double rating = ((BigDecimal) objects[3]).doubleValue();
            userDto.setRating(rating);
        }
        Integer userAssured = (Integer) objects[4];
        userDto.setName(name);
        userDto.setPhoneNumber(phoneNumber);
        userDto.setUserAssuredInfo(userAssured);
        return userDto;
    }

    /**
     * Counts a user's demands in the given status whose accept-price status lies strictly between
     * 0 and 50 and whose active payment preference is CASH_PICKUP. A demand with several matching
     * preference rows is counted once per row.
     */
    public Integer getCountOfDemandsAwaitingCash(Integer userId, Integer demandStatusId){
        String sqlQueryString = "select count(*) as num " +
                "from user_demand_with_status udws " +
                "join user_demand_accept_price udap on " +
                "udws.accept_price_id = udap.id " +
                "join user_payment_preference pp on pp.accept_price_id = udap.id " +
                "where udws.user_id = :userId and udws.demand_status_id = :demandStatusId and udap.status > 0 and udap.status < 50 " +
                "and pp.type = :paymentType and udws.is_active = 1 and udap.is_active = 1 and pp.is_active = 1 ";

        SQLQuery sqlQuery = entityManager.unwrap(Session.class).createSQLQuery(sqlQueryString);
        // Mapping the count to IntegerType is what makes the Integer cast below valid. count(*)
        // always returns exactly one row, even when the count is 0, so get(0) exists.
        sqlQuery.addScalar("num", IntegerType.INSTANCE);
        sqlQuery.setParameter("userId", userId);
        sqlQuery.setParameter("demandStatusId", demandStatusId);
        sqlQuery.setParameter("paymentType", UserPaymentModeEnum.CASH_PICKUP.getMode());

        log.info("sql Query {} and count {}", sqlQueryString, sqlQuery.getFirstResult());
        List<Object> result = sqlQuery.list();
        Integer activeCashTransactions = (Integer) result.get(0);
        return activeCashTransactions;
    }

    /**
     * Counts ACCEPTED demands across all given users whose accept-price status is below the
     * COMPLETED code.
     */
    public Integer getCountOfDemandsPendingAdvance(List<Integer> userIdList) {
        String sqlQueryString = "select count(*) as num " +
                "from user_demand_with_status udws " +
                "join user_demand_accept_price udap on " +
                "udws.accept_price_id = udap.id " +
                "where udws.user_id in (:userIdList) and udws.demand_status_id = :demandStatusId and udap.status < :paymentEndStatus " +
                "and udws.is_active = 1 and udap.is_active = 1 ";

        SQLQuery sqlQuery = entityManager.unwrap(Session.class).createSQLQuery(sqlQueryString);
        sqlQuery.addScalar("num", IntegerType.INSTANCE);
        sqlQuery.setParameterList("userIdList", userIdList);
        sqlQuery.setParameter("paymentEndStatus", PaymentStatusEnum.COMPLETED.getCode());
        sqlQuery.setParameter("demandStatusId", DemandSupplyStatusEnum.ACCEPTED.getId());

        List<Object> result = sqlQuery.list();
        Integer demandsPendingAdvanceCount = (Integer) result.get(0);
        log.info("sql Query {} and count {}", sqlQueryString, demandsPendingAdvanceCount);
        return demandsPendingAdvanceCount;
    }

    /**
     * Latest demand per truck. The subquery computes each truck's maximum last_updated_date and
     * maximum demand_metadata_id separately. A row matches only when its truck, date and metadata
     * id equal those per-truck values.
     */
    public List<UserDemandWithStatus> getDemandDetailsForTruckIds(List<Integer> truckIds) {
        String queryString = "select {udws.*} from user_demand_with_status udws "
                                + "where (udws.truck_id, udws.last_updated_date, udws.demand_metadata_id) in "
                                + "(select truck_id, max(last_updated_date), max(demand_metadata_id)"
                                + " from user_demand_with_status where truck_id in :truckIds group by truck_id)";
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.addEntity("udws", UserDemandWithStatus.class);
        query.setParameterList("truckIds", truckIds);
        log.info("Query {}", query.getQueryString());
        List<UserDemandWithStatus> udwsList  = query.list();
        return udwsList;
    }

    /**
     * Returns rows of {uds, udap, upp} for one user and demand status, where the accept-price
     * status is below paymentStatusId. row[2] is null when the demand has no active payment
     * preference. Pagination and sort direction work as in the user trip listing.
     */
    public List<Object[]> getDemandsPendingAdvance(Integer userId, Long lastUpdatedTime, Long id,
                                                   Integer limit, Integer demandStatusId, Integer paymentStatusId, SortOrder sortOrder) {
        // The left join keeps demands that have no active payment preference. When preferences exist,
        // only the most recently updated active one per accept price is kept, so each demand
        // yields one row.
        String queryString = "Select {uds.*}, {udap.*}, {upp.*} from user_demand_with_status uds "
                + "join user_demand_accept_price udap on "
                + "uds.accept_price_id = udap.id "
                + "left join user_payment_preference upp on udap.id = upp.accept_price_id and upp.is_active = 1 "
                + "where uds.user_id = :userId and uds.demand_status_id = :demandStatusId and "
                + "udap.status < :paymentStatusId and "
                + "if(upp.last_updated_date IS NOT NULL, upp.id=(select id from user_payment_preference upp1 where upp.accept_price_id = upp1.accept_price_id and upp1.is_active=1 ORDER BY upp1.last_updated_date desc LIMIT 1),TRUE ) "
                + "and uds.is_active = 1 and udap.is_active = 1 and if(upp.is_active IS NOT NULL, upp.is_active=1, true) ";
        // The payment preference date joins the sort key and is coalesced to 0, because the left
        // join leaves it NULL for demands without a preference.
        String updatedDate = "greatest(COALESCE(uds.last_updated_date,0), greatest(COALESCE(udap.last_updated_date,0),COALESCE(upp.last_updated_date,0)))";
        String queryPagination = "and IF ( " + updatedDate + " != %s, " + updatedDate + " > %s , uds.id > %s ) ";
        String querySuffix = "order by " + updatedDate +", uds.id ";
        // As in the user trip listing, only DESCENDING flips both the ORDER BY and the cursor
        // comparison.
        if(sortOrder.equals(SortOrder.DESCENDING)) {
            querySuffix = "order by " + updatedDate +" DESC, uds.id DESC ";
            queryPagination = "and IF ( " + updatedDate + " != %s, " + updatedDate + " < %s , uds.id < %s ) ";

        }
        log.info("lastUpdatedTime {} and id {}", lastUpdatedTime, id);
        if(lastUpdatedTime != null && id != null){
            queryString += queryPagination;
            queryString = String.format(queryString, lastUpdatedTime, lastUpdatedTime, id);
        }
        queryString += querySuffix;
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("userId", userId);
        query.setInteger("demandStatusId", demandStatusId);
        // The paymentStatusId bound here is an exclusive upper bound on udap.status.
        query.setInteger("paymentStatusId", paymentStatusId);
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        // The third alias fills row[2], which holds no preference for demands the left join found
        // none for.
        query.addEntity("upp", UserPaymentPreference.class);
        if(limit != null){
            log.info("limit for query {}", limit);
            query.setMaxResults(limit);
        }
        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();
        log.info("User demand with statuses found from db {}", rows == null? null : rows.size());
        return rows;
    }

    /**
     * Unions two capped halves: up to limit rows whose accept-price status equals status, and up
     * to limit rows whose status differs. Both keep only trucks whose driver phone has no
     * fuel_recharge_record. With limit 5 at most 10 rows come back. UNION removes duplicate rows,
     * and the outer select adds no ordering.
     */
    public List<TruckDetail> findTruckForActiveTrips(Integer userId, Integer limit, Integer status) {
        String queryString = "Select * from (("
                + "Select {uds.*}, {udap.*}, {frr.*}, {td.*} from user_demand_with_status uds "
                + "join user_demand_accept_price udap on "
                + "uds.accept_price_id = udap.id "
                + "join truck_detail td on "
                + "td.id = uds.truck_id "
                + "left join fuel_recharge_record frr on "
                + "frr.beneficiary_mobile = td.driver_phone_number  "
                + "where uds.user_id = :userId and udap.status = :status and frr.id is null "
                + "order by udap.last_updated_date DESC limit :limit) "

                + "union ("
                + "Select {uds.*}, {udap.*}, {frr.*}, {td.*} from user_demand_with_status uds "
                + "join user_demand_accept_price udap on "
                + "uds.accept_price_id = udap.id "
                + "join truck_detail td on "
                + "td.id = uds.truck_id "
                + "left join fuel_recharge_record frr on "
                + "frr.beneficiary_mobile = td.driver_phone_number  "
                + "where uds.user_id = :userId and udap.status != :status and frr.id is null "
                + "order by udap.last_updated_date DESC limit :limit)"
                + ") as t";
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameter("userId", userId);
        // The same limit and status values fill both halves of the union.
        query.setParameter("limit", limit);
        query.setParameter("status", status);
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        query.addEntity("frr", FuelRechargeRecord.class);
        query.addEntity("td", TruckDetail.class);
        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();

        // Only the TruckDetail is kept; it sits at index 3 because td was registered fourth.
        return rows.stream().map(it -> (TruckDetail) it[3]).collect(Collectors.toList());
    }

    /**
     * Returns up to limit fuel_payment_info rows, mapped to AdvanceWalletPaymentInfo, newest
     * first. They must belong to the user, carry the given status and driver phone, and have a
     * last_updated_date strictly after timeEpooch.
     */
    public List<AdvanceWalletPaymentInfo> getLatestAdvancePayment(Integer userId, Integer limit,
                                                                  String phoneNo, Integer status, Long timeEpooch) {
        String queryString = "Select {fpi.*}, {uds.*}, {td.*} from user_demand_with_status uds "
                + "join fuel_payment_info fpi on "
                + "uds.demand_id = fpi.demand_id "
                + "join truck_detail td on "
                + "td.id = uds.truck_id "
                + "where uds.user_id = :userId and fpi.status = :status and td.driver_phone_number = :phoneNo and "
                + "fpi.last_updated_date > :timeEpooch "
                + "order by fpi.last_updated_date DESC limit :limit ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameter("userId", userId);
        query.setParameter("limit", limit);
        query.setParameter("status", status);
        query.setParameter("phoneNo", phoneNo);
        query.setParameter("timeEpooch", timeEpooch);
        query.addEntity("fpi", AdvanceWalletPaymentInfo.class);
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("td", TruckDetail.class);
        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();

        // Only index 0, the payment entity registered first, is kept; the uds and td entities only
        // serve the joins.
        return rows.stream().map(it -> (AdvanceWalletPaymentInfo) it[0]).collect(Collectors.toList());
    }

    /**
     * Lists completed payments whose last_updated_date lies within fromTime and toTime, both
     * inclusive under BETWEEN. The left joins keep payments without a driver, truck or user. The
     * final condition drops rows where none of driver id, phone or truck number was found.
     */
    @Transactional
    public List<TrackingIdentifierDetails> getAdvancePaidTimeBasedDetails(Long fromTime, Long toTime) {
        String queryString = "select u.id as driver_id, u.phone_number, td.truck_number, uds.demand_id, uds.demand_metadata_id, "
                + "fpi.last_updated_date from fuel_payment_info fpi "
                + "left join user_demand_with_status uds on "
                + "fpi.demand_id = uds.demand_id "
                + "left join truck_detail td on "
                + "td.id = uds.truck_id "
                + "left join driver_trip dt on "
                + "dt.user_demand_with_status_id = uds.id "
                + "left join user u on "
                + "u.id = dt.driver_id "
                + "where fpi.status = :paymentStatus and fpi.last_updated_date between :fromTime and :toTime "
                + "and (u.id is not null or u.phone_number is not null or td.truck_number is not null)";
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setLong("fromTime", fromTime);
        query.setLong("toTime", toTime);
        query.setParameter("paymentStatus", PaymentStatusEnum.COMPLETED.getCode());

        log.info("Query {}", query.toString());
        List<Object[]> rows = query.list();
        List<TrackingIdentifierDetails> trackerIdentifiers = new ArrayList<>();
        for(Object[] row : rows) {
            TrackingIdentifierDetails identifierDetails = new TrackingIdentifierDetails();
            // The first three columns come through left joins and may be null, so each is set only
            // when present.
            if (null != row[0]) {
                identifierDetails.setDriverId((Integer) row[0]);
            }
            if(null != row[1]) {
                identifierDetails.setDriverPhoneNumber((String) row[1]);
            }
            if(null != row[2]) {
                identifierDetails.setTruckNumber((String) row[2]);
            }
            // Driver id, phone and truck number are all reached only through the uds join, so any
            // row passing the WHERE clause has a matching demand. The payment's last_updated_date
            // becomes the start timestamp.
            identifierDetails.setDemandId(((BigInteger) row[3]).longValue());
            identifierDetails.setDemandMetaDataId(((BigInteger) row[4]).longValue());
            identifierDetails.setStartTimestamp(((BigInteger) row[5]).longValue());
            trackerIdentifiers.add(identifierDetails);
        }
        return trackerIdentifiers;
    }
}
