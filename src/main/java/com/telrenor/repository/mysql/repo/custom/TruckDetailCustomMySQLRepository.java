/*
 * Reads and prunes trucks, truck owners and owner details for a user through native MySQL queries
 * run on the Hibernate Session behind the injected EntityManager. Most query methods build a SQL
 * string, bind named parameters and register entity aliases, so Hibernate turns each result row
 * into an Object[] of managed entities, which are then copied into DTOs. The two demand-based
 * lookups share formatResultToList, which also adds the demand id and user id from each status
 * row. The one write path first selects the trucks to drop with a native query and then deletes
 * them through the Spring Data truck repository, inside one transaction.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.pod.common.enums.PODStatus;
import com.telrenor.repository.mysql.entity.FasTagDetail;
import com.telrenor.repository.mysql.entity.OwnerDetail;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.TruckOwner;
import com.telrenor.repository.mysql.entity.UserDemandAcceptPrice;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;
import com.telrenor.repository.mysql.entity.dto.TruckDetailsDto;
import com.telrenor.repository.mysql.entity.dto.TruckWithOwnerDetailsDto;
import com.telrenor.repository.mysql.entity.dto.TruckWithOwnerDetailsWithDemandIdDto;
import com.telrenor.repository.mysql.repo.TruckDetailMySQLRepository;
import com.telrenor.repository.mysql.repo.TruckOwnerMySQLRepository;
import com.telrenor.repository.mysql.repo.UserDemandWithStatusMySQLRepository;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import lombok.extern.slf4j.Slf4j;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Most lookups skip the query and return an empty list, an empty map or null when their main key
 * is null or empty, so a missing key gives no result rather than a database call.
 */
@Repository
@Slf4j
public class TruckDetailCustomMySQLRepository {

    /**
     * Unwrapped to a Hibernate Session by each query method, because addEntity alias mapping and
     * setParameterList come from Hibernate's native SQLQuery API rather than plain JPA.
     */
    @Autowired
    private EntityManager entityManager;

    /**
     * Used only by deleteOtherTruckIdAndTruckOwner, to delete the truck ids that its native select
     * collected.
     */
    @Autowired
    private TruckDetailMySQLRepository truckDetailMySQLRepository;

    @Autowired
    private TruckOwnerMySQLRepository truckOwnerMySQLRepository;

    @Autowired
    private UserDemandWithStatusMySQLRepository userDemandWithStatusMySQLRepository;

    /**
     * Returns every truck of the user paired with its owner, or an empty list without querying
     * when userId is null. There is no is_active filter here, so inactive trucks are returned as
     * well.
     */
    @Transactional
    public List<TruckDetailsDto> getTruckDetails(Integer userId) {

        List<TruckDetailsDto> resultantList = new ArrayList<>();

        if (userId != null) {

            // Hibernate expands the {td.*} and {tor.*} placeholders into the column aliases of the
            // entities registered below under the same names, so each alias string must match
            // exactly.
            String queryString = "select {td.*}, {tor.*} from truck_detail as td left join truck_owner as tor on td.truck_owner_id = tor.id where td.user_id = :userId";

            SQLQuery query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            // The order of the addEntity calls fixes the index of each entity in a result row,
            // whatever order the select list uses.
            query.addEntity("td", TruckDetail.class);
            query.addEntity("tor", TruckOwner.class);

            // CollectionUtils.isEmpty below covers both a null and an empty result, so no match
            // simply skips the loop.
            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    // Because of the left join, this is null for a truck that has no matching
                    // owner row, and the DTO then receives a null owner.
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    TruckDetailsDto truckDetailsDto = new TruckDetailsDto(truckDetail, truckOwner);
                    resultantList.add(truckDetailsDto);
                }
            }
        }
        log.info("resultantList {}", resultantList.size());
        return resultantList;
    }

    /**
     * Counts, per truck number, the demand rows that are accepted, or in transit with no POD
     * status yet or one below the POD-pending code. For example, a truck with one accepted demand
     * and one in-transit demand whose pod_status_id is null maps to 2. A truck with no qualifying
     * demand is absent from the map rather than mapped to 0, because the status conditions in the
     * where clause reject the null columns the left join yields.
     */
    @Transactional
    public Map<String, Integer> getActiveTripCountForTruckNumbers(Collection<String> truckNumbers) {

        Map<String, Integer> resultantMap = new HashMap<>();

        if (!CollectionUtils.isEmpty(truckNumbers)) {

            String queryString = "select td.truck_number, count(td.truck_number) from truck_detail td left join user_demand_with_status uds on uds.truck_id = td.id where td.truck_number in :truckNumbers and (uds.demand_status_id = :acceptStatus or (uds.demand_status_id = :inTransitStatus and (uds.pod_status_id is null or uds.pod_status_id < :podPendingStatus))) group by td.truck_number";

            SQLQuery query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setParameterList("truckNumbers", truckNumbers);
            query.setInteger("acceptStatus", DemandSupplyStatusEnum.ACCEPTED.getId());
            query.setInteger("inTransitStatus", DemandSupplyStatusEnum.IN_TRANSIT.getId());
            // pod_status_id is compared as a number against this code, so any status whose code is
            // below POD_PENDING's still counts as an active trip.
            query.setInteger("podPendingStatus", PODStatus.POD_PENDING.getCode());

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    // The native count comes back as a BigInteger and is narrowed to int. Since
                    // the query groups by truck_number, several truck_detail rows with the same
                    // number are counted together under one key.
                    resultantMap.put((String) row[0], ((BigInteger) row[1]).intValue());
                }
            }
        }
        log.info("active trip for trucks {}", resultantMap);
        return resultantMap;
    }

    /**
     * Returns the user's active trucks with owner and owner detail, newest created first, leaving
     * out any truck id in truckIdSet. A null set is treated as empty, and a null userId gives an
     * empty list without querying.
     */
    @Transactional
    public List<TruckWithOwnerDetailsDto> getTruckWithOwnerDetails(final Integer userId, Set<Integer> truckIdSet) {
        if (truckIdSet == null) truckIdSet = new HashSet<>();

        List<TruckWithOwnerDetailsDto> resultantList = new ArrayList<>();

        if (userId != null) {

            String notInString = "";

            String queryString = "select {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from truck_detail as truckDetail" +
                    " left join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                    " left join owner_detail as ownerDetail on truckOwner.owner_id=ownerDetail.id" +
                    " where truckDetail.is_active=1 and truckDetail.user_id=:userId %s" +
                    " order by truckDetail.created_date desc";


            // The NOT IN clause goes into the %s slot only for a non-empty set, because an empty
            // IN list is not valid SQL. With an empty set, the slot becomes an empty string.
            if (truckIdSet.size() > 0) {
                notInString = "and truckDetail.id NOT IN (:truckIdSet)";
            }

            queryString = String.format(queryString, notInString);

            SQLQuery query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            // Bound under the same condition as the clause, because Hibernate rejects a named
            // parameter that does not appear in the query text.
            if (truckIdSet.size() > 0) {
                query.setParameterList("truckIdSet", truckIdSet);
            }
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    resultantList.add(truckWithOwnerDetailsDto);
                }
            }
        }
        log.info("resultantList {}", resultantList.size());
        return resultantList;
    }

    /**
     * With a truckOwnerId, returns the user's active trucks from the id list that belong to that
     * owner, with owner and owner detail. Without one, returns only the user's active trucks from
     * the list, with the owner fields left unset. truckDetailIdList is bound directly as an IN
     * list, so the caller must pass a non-empty list.
     */
    @Transactional
    public List<TruckWithOwnerDetailsDto> findByUserIdAndTruckOwnerIdAndTruckIdList(Integer userId, Integer truckOwnerId, List<Integer> truckDetailIdList) {

        log.info("userId {} truckOwnerId {} truckDetailIdList {}", userId, truckOwnerId, truckDetailIdList == null ? null : truckDetailIdList.toString());

        List<TruckWithOwnerDetailsDto> resultantList = new ArrayList<>();

        SQLQuery query = null;

        if (truckOwnerId != null) {

            // The select lists truckOwner first, but the row order follows the addEntity calls
            // below, so row[0] is still the TruckDetail. The where conditions on truckDetail
            // columns drop owners that have no matching truck, so every row carries a truck.
            String queryString = "select {truckOwner.*}, {ownerDetail.*}, {truckDetail.*} from truck_owner as truckOwner" +
                    " left join owner_detail as ownerDetail on truckOwner.owner_id=ownerDetail.id" +
                    " left join truck_detail as truckDetail on truckDetail.truck_owner_id=truckOwner.id" +
                    " where truckDetail.is_active=1 and truckOwner.id=:truckOwnerId and truckDetail.user_id=:userId and truckDetail.id IN (:truckDetailIdList)";

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("truckOwnerId", truckOwnerId);
            query.setInteger("userId", userId);
            query.setParameterList("truckDetailIdList", truckDetailIdList);

            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    resultantList.add(truckWithOwnerDetailsDto);
                }
            }

        } else {

            // Only TruckDetail is registered in this branch, so Hibernate returns the entities
            // themselves rather than Object[] rows. That is why the result is read as a
            // List<TruckDetail>.
            String queryString = "select {td.*} from truck_detail as td where td.user_id=:userId and td.is_active=1 and td.id in (:truckDetailIdList)";

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            query.setParameterList("truckDetailIdList", truckDetailIdList);

            query.addEntity("td", TruckDetail.class);

            List<TruckDetail> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (TruckDetail row : result) {
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(row);
                    resultantList.add(truckWithOwnerDetailsDto);
                }
            }

        }

        log.info("resultantList {}", resultantList.size());
        return resultantList;
    }

    /**
     * Returns, for each distinct owner detail among the user's active trucks, the most recently
     * created truck of that owner, with its owner and owner detail. A null userId gives an empty
     * set without querying.
     */
    @Transactional
    public Set<TruckWithOwnerDetailsDto> getOwnerDetailsForUser(final Integer userId) {

        log.info("userId {}", userId);

        // The result is a HashSet, so iteration order does not follow the query order.
        Set<TruckWithOwnerDetailsDto> resultantSet = new HashSet<>();

        SQLQuery query = null;

        if (userId != null) {

            // The derived table B groups the user's active trucks that have an owner detail by
            // owner detail id and keeps the latest created_date of each group. The outer query
            // then joins truck_detail back on that timestamp to recover the truck row, followed by
            // its owner and owner detail. For example, owners whose newest trucks were created at
            // times T1 and T2 produce one row for T1 and one for T2.
            String queryString = "select {trd.*}, {tor.*}, {odl.*} from" +
                    " (SELECT  od.id as odid, MAX(td.created_date) as mcd " +
                    " FROM vyom_supply.truck_detail td " +
                    " LEFT JOIN vyom_supply.truck_owner truckOwner ON td.truck_owner_id = truckOwner.id" +
                    " LEFT JOIN vyom_supply.owner_detail od ON od.id = truckOwner.owner_id" +
                    " WHERE td.user_id=:userId and od.id is not null and td.is_active=1" +
                    " GROUP BY od.id) as B" +
                    " LEFT JOIN truck_detail trd on trd.created_date = B.mcd" +
                    " LEFT JOIN truck_owner tor on trd.truck_owner_id = tor.id" +
                    " LEFT JOIN owner_detail odl on odl.id = tor.owner_id" +
                    " where trd.is_active=1";

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            query.addEntity("trd", TruckDetail.class);
            query.addEntity("tor", TruckOwner.class);
            query.addEntity("odl", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    resultantSet.add(truckWithOwnerDetailsDto);
                }
            }
        }
        log.info("resultantSet {}", resultantSet.size());
        return resultantSet;
    }

    /**
     * Returns the user's active trucks belonging to one owner. A null userId gives an empty list
     * without querying.
     */
    public List<TruckWithOwnerDetailsDto> findByUserIdAndTruckOwnerIdAndGlobalOwnerId(Integer userId, Integer truckOwnerId,
                                                                                      Integer globalOwnerId) {

        log.info("userId {} truckOwnerId {} globalOwnerId {}", userId, truckOwnerId, globalOwnerId);

        List<TruckWithOwnerDetailsDto> resultantList = new ArrayList<>();

        SQLQuery query = null;

        if (userId != null) {

            String queryString = "select {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from truck_detail as truckDetail" +
                    " left join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                    " left join owner_detail as ownerDetail on truckOwner.owner_id=ownerDetail.id" +
                    " where truckDetail.user_id=:userId and truckDetail.is_active=1 %s";

            String ownerDetailQuery = "";

            // globalOwnerId, an owner_detail id, takes precedence and truckOwnerId is then
            // ignored. Only the truck_owner branch also requires the truck_owner row to be active.
            if (globalOwnerId != null) {
                ownerDetailQuery = " and ownerDetail.id=:globalOwnerId ";
            } else {
                ownerDetailQuery = " and truckOwner.id=:truckOwnerId and truckOwner.is_active=1";
            }

            queryString = String.format(queryString, ownerDetailQuery);

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);

            // The binding mirrors the clause chosen above. Exactly one of the two owner parameters
            // appears in the query text, and Hibernate would reject binding the other.
            if (globalOwnerId != null) {
                query.setInteger("globalOwnerId", globalOwnerId);
            } else {
                query.setInteger("truckOwnerId", truckOwnerId);
            }
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    resultantList.add(truckWithOwnerDetailsDto);
                }
            }
        }
        log.info("resultantList {}", resultantList.size());
        return resultantList;
    }

    /**
     * Deletes the user's trucks under truckOwnerId whose ids are not in truckIdList, keeping only
     * the listed ones. For example, if owner 7 has trucks 1, 2 and 3 for this user and truckIdList
     * is [2], trucks 1 and 3 are deleted; with a null or empty list, all three are deleted.
     * Nothing is deleted when userId is null or no rows match.
     */
    @Transactional
    public void deleteOtherTruckIdAndTruckOwner(Integer userId, List<Integer> truckIdList, Integer truckOwnerId) {

        log.info("userId {} truckIdList {} truckOwnerId {}", userId, truckIdList == null ? null : truckIdList.toString(), truckOwnerId);
        List<Integer> truckDetailIdList = new ArrayList<>();
        List<Integer> truckOwnerIdList = new ArrayList<>();

        SQLQuery query = null;

        if (userId != null) {

            // This prefix ends in "and" so it can sit in front of the remaining where conditions.
            // With an empty list, the %s slot is blanked and the where clause starts directly with
            // the user condition.
            String truckIdListQuery = " truckDetail.id NOT IN (:truckIdList) and ";
            String queryString = "select {truckDetail.*}, {truckOwner.*} from truck_detail as truckDetail" +
                    " left join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                    " where %s truckDetail.user_id=:userId and truckOwner.id=:truckOwnerId";

            if (!CollectionUtils.isEmpty(truckIdList)) {
                queryString = String.format(queryString, truckIdListQuery);
            } else {
                queryString = String.format(queryString, "");
            }

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            query.setInteger("truckOwnerId", truckOwnerId);

            // Bound only when the NOT IN prefix was put into the query, for the same reason as in
            // getTruckWithOwnerDetails.
            if (!CollectionUtils.isEmpty(truckIdList)) {
                query.setParameterList("truckIdList", truckIdList);
            }

            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    if (truckDetail != null) {
                        truckDetailIdList.add(truckDetail.getId());
                    }
                    if (truckOwner != null) {
                        truckOwnerIdList.add(truckOwner.getId());
                    }
                }
                // The repository delete joins this method's transaction, so the selection and the
                // delete commit or roll back together.
                truckDetailMySQLRepository.deleteByIdIn(truckDetailIdList);
            }
        }
    }

    /**
     * Returns every active truck of the user with its owner and owner detail, in database order. A
     * null userId gives an empty list without querying.
     */
    @Transactional
    public List<TruckWithOwnerDetailsDto> autocomplete(Integer userId, String q) {

        log.info("userId {} queryName {}", userId, q);

        List<TruckWithOwnerDetailsDto> resultantList = new ArrayList<>();

        SQLQuery query = null;

        if (userId != null) {

            String queryString = "select {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from truck_detail as truckDetail" +
                    " left join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                    " left join owner_detail as ownerDetail on truckOwner.owner_id=ownerDetail.id" +
                    " where truckDetail.is_active=1 and truckDetail.user_id=:userId";

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    resultantList.add(truckWithOwnerDetailsDto);
                }
            }
        }
        log.info("resultantList {}", resultantList.size());
        return resultantList;
    }

    /**
     * Returns the truck owner only when it is active and has at least one active truck of this
     * user; otherwise returns null, including when userId is null.
     */
    @Transactional
    public TruckOwner getTruckOwnerByIdAndUserId(final Integer truckOwnerId, Integer userId) {

        log.info("truckOwnerId {} userId {}", truckOwnerId, userId);

        TruckOwner truckOwner = null;

        SQLQuery query = null;

        if (userId != null) {

            String queryString = "select {truckDetail.*}, {truckOwner.*} from truck_detail as truckDetail" +
                    " left join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                    " where truckDetail.is_active=1 and truckOwner.id=:truckOwnerId and truckOwner.is_active=1 and truckDetail.user_id=:userId";

            log.info("queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("userId", userId);
            query.setInteger("truckOwnerId", truckOwnerId);
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                // Every matching row has the same truckOwnerId, so the first row already gives the
                // owner and the loop stops there.
                for (Object[] row : result) {
                    truckOwner = (TruckOwner) row[1];
                    break;
                }
            }
        }
        log.info("truckOwner {}", truckOwner == null ? null : truckOwner.toString());
        return truckOwner;
    }

    /**
     * For the given demand ids, returns one DTO per demand status row whose status is among the
     * accepted demand statuses. Each DTO carries the demand id, the user id and the assigned truck
     * with its owner and owner detail. A null or empty id list gives an empty list without
     * querying.
     */
    @Transactional
    public List<TruckWithOwnerDetailsWithDemandIdDto> findByDemandIdList(final List<Long> demandIdList) {

        log.info("demandIdList {}", demandIdList == null ? null : demandIdList.toString());

        List<TruckWithOwnerDetailsWithDemandIdDto> truckWithOwnerDetailsWithDemandIdDtoList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(demandIdList)) {

            List<Integer> statusForTruckShared = new ArrayList<>();
            statusForTruckShared.addAll(DemandSupplyStatusEnum.getAcceptedDemandStatuses());

            SQLQuery query = null;

            // formatResultToList reads row[0] to row[3] as status row, truck, owner and owner
            // detail, which matches the order of the addEntity calls below. Reordering those calls
            // would break that mapping.
            String queryString = "select {udws.*}, {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from user_demand_with_status as udws left join " +
                    " truck_detail as truckDetail on udws.truck_id = truckDetail.id left join truck_owner as truckOwner " +
                    " on truckDetail.truck_owner_id=truckOwner.id left join owner_detail as ownerDetail " +
                    " on ownerDetail.id=truckOwner.owner_id where udws.demand_id in (:demandIdList) and" +
                    " udws.demand_status_id in (:statusForTruckShared)";

            log.info("findByDemandIdList queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setParameterList("statusForTruckShared", statusForTruckShared);
            query.setParameterList("demandIdList", demandIdList);
            query.addEntity("udws", UserDemandWithStatus.class);
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            // Row-to-DTO mapping is shared with findByTruckNumbers, which registers its entities
            // in the same order.
            truckWithOwnerDetailsWithDemandIdDtoList = formatResultToList(result);
        }

        log.info("truckWithOwnerDetailsWithDemandIdDtoList {}", truckWithOwnerDetailsWithDemandIdDtoList == null ? null
                : truckWithOwnerDetailsWithDemandIdDtoList.size());

        return truckWithOwnerDetailsWithDemandIdDtoList;
    }

    /**
     * Returns the truck with the given id if the given truck owner owns it, together with the
     * owner detail. Returns null when no row matches or when either id is null. Inactive trucks
     * and owners are not filtered out.
     */
    @Transactional
    public TruckWithOwnerDetailsDto findByTruckIdAndTruckOwnerId(Integer truckId, Integer truckOwnerId) {

        log.info("truckOwnerId {} truckId {}", truckOwnerId, truckId);

        TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = null;

        SQLQuery query = null;

        if (truckOwnerId != null && truckId != null) {
            String queryString = "select {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from truck_detail as truckDetail left join truck_owner as truckOwner " +
                    " on truckDetail.truck_owner_id=truckOwner.id left join owner_detail as ownerDetail " +
                    " on truckOwner.owner_id=ownerDetail.id where truckDetail.id=:truckId and truckOwner.id=:truckOwnerId";

            log.info("findByTruckIdAndTruckOwnerId queryString {}", queryString);

            query = entityManager.unwrap(Session.class)
                    .createSQLQuery(queryString);
            query.setInteger("truckId", truckId);
            query.setInteger("truckOwnerId", truckOwnerId);
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            if (!CollectionUtils.isEmpty(result)) {

                for (Object[] row : result) {
                    TruckDetail truckDetail = (TruckDetail) row[0];
                    TruckOwner truckOwner = (TruckOwner) row[1];
                    OwnerDetail ownerDetail = (OwnerDetail) row[2];
                    truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
                    truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
                    truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
                    truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
                    break;
                }
            }
        }
        log.info("truckWithOwnerDetailsDto {}", truckWithOwnerDetailsDto == null ? null : truckWithOwnerDetailsDto.toString());
        return truckWithOwnerDetailsDto;
    }

    /**
     * Finds demand status rows in accepted statuses, created on or after the start of the day two
     * months back, whose truck's number contains any of the given fragments. The rows are returned
     * as DTOs with demand id and user id. Blank entries are dropped first, and if none remain, the
     * result is empty.
     */
    public List<TruckWithOwnerDetailsWithDemandIdDto> findByTruckNumbers(List<String> truckNumbers) {

        // Reassigning to the collected list means the set calls below rewrite this new list, not
        // the caller's.
        truckNumbers = truckNumbers.stream().filter(StringUtils::hasText).collect(Collectors.toList());

        log.info("truckNumbers {}", truckNumbers);

        List<TruckWithOwnerDetailsWithDemandIdDto> truckWithOwnerDetailsWithDemandIdDtoList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(truckNumbers)) {

            List<Integer> statusForTruckShared = DemandSupplyStatusEnum.getAcceptedDemandStatuses();
            // This is midnight at the start of the day two months before now, in the JVM default
            // time zone. Its epoch milliseconds are written into the SQL as a literal, so
            // created_date is compared as a millisecond count.
            DateTime startTimeThreshold = DateTime.now().minusMonths(2).withTimeAtStartOfDay();

            String queryString = "select {udws.*}, {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from user_demand_with_status as udws left join " +
                    " truck_detail as truckDetail on udws.truck_id = truckDetail.id left join truck_owner as truckOwner " +
                    " on truckDetail.truck_owner_id=truckOwner.id left join owner_detail as ownerDetail " +
                    " on ownerDetail.id=truckOwner.owner_id where udws.demand_status_id in (:statusForTruckShared) " +
                    " AND udws.created_date > " + startTimeThreshold.getMillis() + " ";


            // Each fragment becomes a LIKE pattern, with single quotes removed and whitespace
            // trimmed, and its slot in truckNumbers is overwritten with the matching predicate.
            // For example, ["AB12", " CD34 "] yields the patterns "%AB12%" and "%CD34%" and the
            // predicates "truckDetail.truck_number LIKE :truckNumber0" and
            // "truckDetail.truck_number LIKE :truckNumber1".
            List<String> truckNumberPatterns = new ArrayList<>();
            for (int i = 0; i < truckNumbers.size(); i++) {
                truckNumberPatterns.add("%" + truckNumbers.get(i).replace("'", "").trim() + "%");
                truckNumbers.set(i, "truckDetail.truck_number LIKE :truckNumber" + i);
            }

            String patternSearchOnTruckNumberString;

            // Several predicates are joined with OR, so a row matches when its truck number
            // contains any one fragment.
            if (truckNumbers.size() > 1) {
                patternSearchOnTruckNumberString = String.join(" OR ", truckNumbers);
            } else {
                patternSearchOnTruckNumberString = truckNumbers.get(0);
            }

            // The trailing space after the timestamp literal keeps "AND" separate, and the
            // parentheses keep the OR group from escaping the AND conditions.
            queryString = queryString + "AND (" + patternSearchOnTruckNumberString + ")";


            log.info("findByTruckNumbers queryString {}", queryString);

            SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
            query.setParameterList("statusForTruckShared", statusForTruckShared);
            // Parameter names are rebuilt with the same index i used when writing the predicates,
            // so truckNumber0 receives the first pattern, truckNumber1 the second, and so on.
            for (int i = 0; i < truckNumberPatterns.size(); i++) {
                query.setString("truckNumber" + i, truckNumberPatterns.get(i));
            }
            query.addEntity("udws", UserDemandWithStatus.class);
            query.addEntity("truckDetail", TruckDetail.class);
            query.addEntity("truckOwner", TruckOwner.class);
            query.addEntity("ownerDetail", OwnerDetail.class);

            List<Object[]> result = query.list();

            truckWithOwnerDetailsWithDemandIdDtoList = formatResultToList(result);
        }

        log.info("truckWithOwnerDetailsWithDemandIdDtoList {}", truckWithOwnerDetailsWithDemandIdDtoList == null ? null
                : truckWithOwnerDetailsWithDemandIdDtoList.size());

        return truckWithOwnerDetailsWithDemandIdDtoList;
    }

    /**
     * Returns the truck with the given id together with its owner and owner detail, or null. The
     * inner joins return nothing for a truck lacking either an owner row or an owner detail row,
     * there is no is_active filter, and only the first row is read.
     */
    @Transactional
    public TruckWithOwnerDetailsDto findVerifiedTruckDetailsById(Integer truckDetailId) {
        TruckWithOwnerDetailsDto truckWithOwnerDetailsDto = null;
        String queryString = "select {truckDetail.*}, {truckOwner.*}, {ownerDetail.*} from truck_detail as truckDetail" +
                " join truck_owner as truckOwner on truckDetail.truck_owner_id=truckOwner.id" +
                " join owner_detail as ownerDetail on truckOwner.owner_id=ownerDetail.id" +
                " where truckDetail.id=:truckDetailId";
        log.debug("queryString {}", queryString);
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("truckDetailId", truckDetailId);
        query.addEntity("truckDetail", TruckDetail.class);
        query.addEntity("truckOwner", TruckOwner.class);
        query.addEntity("ownerDetail", OwnerDetail.class);
        List<Object[]> result = query.list();
        if (!CollectionUtils.isEmpty(result)) {
            Object[] row = result.get(0);
            TruckDetail truckDetail = (TruckDetail) row[0];

            TruckOwner truckOwner = (TruckOwner) row[1];
            OwnerDetail ownerDetail = (OwnerDetail) row[2];
            truckWithOwnerDetailsDto = new TruckWithOwnerDetailsDto();
            truckWithOwnerDetailsDto.setTruckDetail(truckDetail);
            truckWithOwnerDetailsDto.setTruckOwner(truckOwner);
            truckWithOwnerDetailsDto.setOwnerDetail(ownerDetail);
        }
        log.debug("truckWithOwnerDetailsDto {}", truckWithOwnerDetailsDto == null ? null : truckWithOwnerDetailsDto.toString());
        return truckWithOwnerDetailsDto;
    }

    /**
     * Returns one page of the user's active trucks. Trucks with any demand come first, then those
     * whose accept price has the given status, then by latest accept price update and latest truck
     * activity. MySQL reads "limit :pageStart , :limit" as offset then row count, so pageStart is
     * a row offset: pageStart 20 with limit 10 gives rows 21 to 30.
     */
    public List<TruckDetail> truckOrderingForFastag(Integer userId, Integer pageStart, Integer limit, Integer status) {
        String queryString = "select {td.*}, {uds.*}, {udap.*} from truck_detail td left join user_demand_with_status uds on td.id = uds.truck_id " +
                " left join  user_demand_accept_price udap on udap.id = uds.accept_price_id " +
                " where td.user_id = :userId and td.is_active = true " +
                " order by uds.id is not null desc, udap.status = :status desc , udap.last_updated_date desc, td.last_activity_time desc limit :pageStart , :limit";
        final SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setParameter("userId", userId);
        query.setParameter("limit", limit);
        query.setParameter("status", status);
        query.setParameter("pageStart", pageStart);
        // Row arrays follow the order of these addEntity calls, not the select list, so the
        // TruckDetail sits at index 2.
        query.addEntity("uds", UserDemandWithStatus.class);
        query.addEntity("udap", UserDemandAcceptPrice.class);
        query.addEntity("td", TruckDetail.class);
        log.info("Query {}", query.toString());
        final List<Object[]> rows = query.list();
        // Each joined row yields one element, so a truck with several demand rows appears once per
        // row.
        return rows.stream().map(it -> (TruckDetail) it[2]).collect(Collectors.toList());
    }

    /**
     * Builds one DTO per row, taking the demand id and user id from the status row at index 0, and
     * the truck, owner and owner detail from indexes 1 to 3. A null or empty result gives an empty
     * list.
     */
    private List<TruckWithOwnerDetailsWithDemandIdDto> formatResultToList(List<Object[]> result) {
        List<TruckWithOwnerDetailsWithDemandIdDto> truckWithOwnerDetailsWithDemandIdDtoList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(result)) {

            for (Object[] row : result) {

                UserDemandWithStatus userDemandWithStatus = (UserDemandWithStatus) row[0];
                TruckDetail truckDetail = (TruckDetail) row[1];
                TruckOwner truckOwner = (TruckOwner) row[2];
                OwnerDetail ownerDetail = (OwnerDetail) row[3];

                TruckWithOwnerDetailsWithDemandIdDto truckWithOwnerDetailsWithDemandIdDto = new TruckWithOwnerDetailsWithDemandIdDto();
                // The status row comes from the from-table of both calling queries, so it is
                // present in every row. The truck, owner and owner detail come through left joins
                // and may be null.
                truckWithOwnerDetailsWithDemandIdDto.setDemandId(userDemandWithStatus.getDemandId());
                truckWithOwnerDetailsWithDemandIdDto.setUserId(userDemandWithStatus.getUserId());
                truckWithOwnerDetailsWithDemandIdDto.setTruckDetail(truckDetail);
                truckWithOwnerDetailsWithDemandIdDto.setTruckOwner(truckOwner);
                truckWithOwnerDetailsWithDemandIdDto.setOwnerDetail(ownerDetail);

                truckWithOwnerDetailsWithDemandIdDtoList.add(truckWithOwnerDetailsWithDemandIdDto);
            }
        }
        return truckWithOwnerDetailsWithDemandIdDtoList;
    }

    /**
     * Returns raw rows for one demand of one user: index 0 is the active TruckDetail assigned to
     * it, and index 1 is the FasTagDetail with the same truck number, or null when none exists.
     * The Object[] rows are returned as is, so callers must cast by that index order.
     */
    public List<Object[]> getTripLevelTruckAndFastagDetails(final Integer userId,final Long demandId){
        // The inner join drops demand rows without a matching active truck, while the left join on
        // truck_number keeps trucks that have no fastag record.
        String queryString = "select {td.*},{fd.*} from user_demand_with_status uds inner join truck_detail td ON uds.truck_id = td.id left join fastag_detail fd on td.truck_number = fd.truck_number where uds.user_id = :userId and uds.demand_id = :demandId and td.is_active = true";
        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        query.setInteger("userId", userId);
        query.setLong("demandId", demandId);
        query.addEntity("td", TruckDetail.class);
        query.addEntity("fd", FasTagDetail.class);

        log.info("Query {}", query);
        return query.list();
    }
}
