/*
 * Runs native SQL over the driver_trip, user_demand_with_status, truck_detail and user tables to
 * look up trips by driver or by demand. It goes through the Hibernate session behind the injected
 * EntityManager. Each method builds its SQL string, binds named parameters, logs the query and
 * returns the rows. Rows come back as raw column arrays or, where aliases are registered with
 * addEntity, as arrays of mapped entities in alias order. Every query keeps only
 * user_demand_with_status rows whose is_active is 1. Left joins put their is_active check in the
 * ON clause, so a demand row survives without a match. The methods share no state besides the
 * EntityManager and can be called in any order.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.pod.common.enums.PODStatus;
import com.telrenor.repository.mysql.entity.DriverTrip;
import com.telrenor.repository.mysql.entity.TruckDetail;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;

import java.util.List;

import javax.persistence.EntityManager;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.experimental.FieldDefaults;

import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor(onConstructor = @__(@Autowired))
@FieldDefaults(level = AccessLevel.PRIVATE)
public class DriverTripCustomMySQLRepository {

  private static final Logger log = LoggerFactory.getLogger(DriverTripCustomMySQLRepository.class);
  @NonNull EntityManager entityManager;

  /**
   * Returns one Object[] per active trip of the driver whose trip status and demand status are in
   * the given lists, oldest created first. The fourteen values follow the select list from
   * booking_id to end_timestamp, and the us columns belong to the demand's user, joined on
   * udws.user_id, not to the driver.
   */
  public List<Object[]> getDriverTripDetails(
      Integer driverId, List<Integer> tripStatusList, List<Integer> demandStatusList) {
    String queryString =
        "SELECT udws.booking_id, udws.demand_metadata_id, udws.demand_id, td.truck_number, td.truck_owner_id, us.name, us.phone_number, us.id, dt.trip_status_code, dt.id as driver_trip_id , udws.demand_status_id, udws.trip_id, dt.start_timestamp, dt.end_timestamp "
            + "FROM (((driver_trip as dt INNER JOIN user_demand_with_status as udws ON dt.user_demand_with_status_id = udws.id ) INNER JOIN truck_detail as td ON udws.truck_id = td.id ) "
            + "INNER JOIN user as us ON udws.user_id = us.id) WHERE dt.driver_id = :driverId AND dt.is_active = 1 AND udws.is_active = 1 AND td.is_active = 1 AND us.is_active = 1 "
            + "AND dt.trip_status_code IN :tripStatus AND udws.demand_status_id IN :demandStatus ORDER BY dt.created_date ASC";

    // No addEntity call is made, so each row holds plain column values as the JDBC driver returns
    // them, and callers must read them by position.
    final SQLQuery query =
        entityManager.unwrap(org.hibernate.Session.class).createSQLQuery(queryString);
    query.setInteger("driverId", driverId);
    // setParameterList expands each list into the IN clause, one placeholder per element.
    query.setParameterList("tripStatus", tripStatusList);
    query.setParameterList("demandStatus", demandStatusList);
    log.info("Query {}", query.toString());

    final List<Object[]> result = query.list();
    return result;
  }

  /**
   * Returns pairs of [UserDemandWithStatus, DriverTrip] for the driver's active trips in the given
   * statuses, newest change first, keeping only changes older than lastUpdate.
   */
  public List<Object[]> getDriverTrips(
      Integer driverId,
      List<Integer> tripStatusList,
      List<Integer> demandStatusList,
      Integer limit,
      Long lastUpdate) {
    String query =
        "SELECT  {udws.*}, {dt.*} from driver_trip as dt "
            + "inner join user_demand_with_status as udws "
            + "on dt.user_demand_with_status_id = udws.id "
            + "where dt.trip_status_code in :tripStatusList "
            + "and udws.demand_status_id in :demandStatusList "
            + "and dt.driver_id = :driverId "
            + "and dt.is_active = 1 and udws.is_active = 1";
    // A pair's change time is the later of the two last_updated_date columns, with a null treated
    // as 0 because GREATEST returns null if any argument is null. For example, a null demand date
    // and a set trip date give the trip date.
    String updatedDate =
        "greatest"
            + "(COALESCE"
            + "(udws.last_updated_date, 0), "
            + "COALESCE"
            + "(dt.last_updated_date, 0))";
    // The same expression drives both the filter and the sort. The comparison is strict, so a row
    // whose change time equals lastUpdate is left out.
    query += " and " + updatedDate + " < " + ":lastUpdate";
    query += " order by " + updatedDate + " desc";
    // The braces in {udws.*} and {dt.*} let Hibernate expand each alias into the columns of the
    // entity registered for it here, so each row is an Object[] of two entities in this order.
    SQLQuery queryObj =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(query)
            .addEntity("udws", UserDemandWithStatus.class)
            .addEntity("dt", DriverTrip.class);
    queryObj.setLong("lastUpdate", lastUpdate)
            .setInteger("driverId", driverId)
            .setParameterList("tripStatusList", tripStatusList)
            .setParameterList("demandStatusList", demandStatusList);
    log.info("Query {}", queryObj.toString());
    // Without a limit every matching row is returned. With one, setMaxResults caps the already
    // ordered result, so the newest changes are kept.
    if (limit != null) {
      log.debug("limit for query {}", limit);
      queryObj.setMaxResults(limit);
    }
    List<Object[]> results = queryObj.list();
    return results;
  }

  /**
   * Loads one row per active demand record with the given demand_id, holding its trip, truck and
   * supplier user as entities in the order udws, dt, td, supplier.
   */
  public List<Object[]> getTripDetails(Long demandId) {
    // These are left joins with is_active in the ON clause, so an inactive or missing trip, truck
    // or supplier leaves those columns null instead of dropping the demand row. A demand with
    // several active trips yields one row per trip.
    String queryString =
        "select {udws.*}, {dt.*}, {td.*}, {supplier.*} from user_demand_with_status as udws "
            + "left join driver_trip as dt on udws.id = dt.user_demand_with_status_id and dt.is_active = 1 "
            + "left join truck_detail as td on udws.truck_id = td.id and td.is_active = 1 "
            + "left join user as supplier on udws.user_id = supplier.id and supplier.is_active = 1 where udws.demand_id = :demandId AND udws.is_active = 1";

    final SQLQuery query =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(queryString)
            .addEntity("udws", UserDemandWithStatus.class)
            .addEntity("dt", DriverTrip.class)
            .addEntity("td", TruckDetail.class)
            .addEntity("supplier", User.class);
    query.setLong("demandId", demandId);
    log.info("Query {}", query.toString());
    final List<Object[]> result = query.list();
    return result;
  }

  /**
   * Returns [supplier, driver] pairs, both mapped to User from the same user table under separate
   * aliases. The inner joins drop the demand unless its trip, supplier and driver are all active.
   */
  public List<Object[]> getSupplierAndDriverDetails(Long demandId) {
    String queryString =
        "select {supplier.*}, {driver.*} from user_demand_with_status as udws "
            + "inner join driver_trip as dt on udws.id = dt.user_demand_with_status_id "
            + "inner join user as supplier on udws.user_id = supplier.id "
            + "inner join user as driver on driver.id = dt.driver_id "
            + "where udws.demand_id = :demandId AND udws.is_active = 1 "
            + "AND dt.is_active = 1 AND supplier.is_active = 1 AND driver.is_active = 1";

    final SQLQuery query =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(queryString)
            .addEntity("supplier", User.class)
            .addEntity("driver", User.class);
    query.setLong("demandId", demandId);
    log.info("Query {}", query.toString());
    final List<Object[]> result = query.list();
    return result;
  }

  /**
   * Returns raw rows of nine values in select order, from demand_metadata_id to booking_id. A row
   * appears only when the demand's trip, both users and the truck are all active.
   */
  public List<Object[]> getDetailsForTripStatusUpdateNotification(Long demandId) {

    String queryString =
        "select udws.demand_metadata_id, udws.trip_id, driver.id as driverId, driver.phone_number as phonenumber, supplier.id as supplierId, supplier.phone_number, td.truck_number, supplier.language_code, udws.booking_id "
            + "from user_demand_with_status as udws "
            + "inner join driver_trip as dt on udws.id = dt.user_demand_with_status_id "
            + "inner join user as supplier on udws.user_id = supplier.id "
            + "inner join user as driver on driver.id = dt.driver_id "
            + "inner join truck_detail as td on udws.truck_id = td.id "
            + "where udws.demand_id = :demandId AND udws.is_active = 1 "
            + "AND dt.is_active = 1 AND supplier.is_active = 1 AND driver.is_active = 1 AND td.is_active = 1";

    final SQLQuery query =
        entityManager.unwrap(org.hibernate.Session.class).createSQLQuery(queryString);
    query.setLong("demandId", demandId);

    log.info("Query {}", query.toString());
    final List<Object[]> result = query.list();
    return result;
  }

  /**
   * Returns the driver of the first active demand row for the demand id, or null when no row
   * matches.
   */
  public User getDriverUserOnDemand(Long demandId) {
    // Only the driver columns are selected, and with a single addEntity alias each list element is
    // a User itself rather than an array, which is why the loop casts the element directly.
    String queryString =
        "select driver.* from user_demand_with_status as udws "
            + "left join driver_trip as dt on udws.id = dt.user_demand_with_status_id and dt.is_active = 1 "
            + "left join user as driver on dt.driver_id = driver.id where udws.demand_id = :demandId AND udws.is_active = 1";
    final SQLQuery query =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(queryString)
            .addEntity("driver", User.class);
    query.setLong("demandId", demandId);
    log.info("Query {}", query.toString());
    final List<Object[]> result = query.list();
    // The loop returns on its first pass, giving the first row's User. No ORDER BY is set, so with
    // several rows the database decides which comes first.
    for (Object r : result) {
      return (User) r;
    }
    return null;
  }

  /**
   * Fetches [UserDemandWithStatus, driver User] pairs for all listed demand ids in one query, one
   * pair per active trip with an active driver.
   */
  public List<Object[]> getDriverDetails(List<Long> demandIdList) {
    String queryString =
        "select {udws.*}, {driver.*} from user_demand_with_status as udws "
            + "inner join driver_trip as dt on udws.id = dt.user_demand_with_status_id "
            + "inner join user as driver on driver.id = dt.driver_id "
            + "where udws.demand_id in :demandIdList AND udws.is_active = 1 "
            + "AND dt.is_active = 1 AND driver.is_active = 1";

    final SQLQuery query =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(queryString)
            .addEntity("udws", UserDemandWithStatus.class)
            .addEntity("driver", User.class);
    query.setParameterList("demandIdList", demandIdList);
    log.info("Query {}", query.toString());
    final List<Object[]> result = query.list();
    return result;
  }

  /**
   * Returns a list of at most one [UserDemandWithStatus, DriverTrip] pair: the driver's trip with
   * the latest end whose pod_status_id equals the code of PODStatus.POD_PENDING. The list is empty
   * when nothing matches.
   */
  public List<Object[]> getLastPodPendingTripDetails(
      Integer driverId, List<Integer> tripStatusList, List<Integer> demandStatusList) {
    // The trip_end_date not-null filter excludes unfinished trips. Ordering by trip_end_date
    // descending with LIMIT 1 keeps the latest one.
    String query =
        "SELECT  {udws.*}, {dt.*} from driver_trip as dt "
            + "inner join user_demand_with_status as udws "
            + "on dt.user_demand_with_status_id = udws.id "
            + "where dt.trip_status_code in :tripStatusList "
            + "and udws.demand_status_id in :demandStatusList "
            + "and dt.driver_id = :driverId "
            + "and udws.trip_end_date is not null "
            + "and udws.pod_status_id = :podStatus "
            + "and dt.is_active = 1 and udws.is_active = 1 "
            + "order by udws.trip_end_date desc "
            + "LIMIT 1";

    SQLQuery queryObj =
        entityManager
            .unwrap(org.hibernate.Session.class)
            .createSQLQuery(query)
            .addEntity("udws", UserDemandWithStatus.class)
            .addEntity("dt", DriverTrip.class);
    // The pending status code comes from the enum, so only the caller-supplied statuses and driver
    // vary between calls.
    queryObj.setInteger("driverId", driverId)
            .setInteger("podStatus", PODStatus.POD_PENDING.getCode())
            .setParameterList("tripStatusList", tripStatusList)
            .setParameterList("demandStatusList", demandStatusList);

    log.info("Query {}", queryObj.toString());

    List<Object[]> results = queryObj.list();

    return results;
  }
}
