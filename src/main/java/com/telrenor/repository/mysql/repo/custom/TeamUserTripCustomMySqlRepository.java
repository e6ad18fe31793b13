/*
 * Finds the single team user linked to a trip through the team_user_trip join table, using a
 * native query mapped to TeamUser.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.common.exceptions.VyomSupplyException;
import com.telrenor.common.supply.enums.ResponseDtoCodeEnum;
import com.telrenor.repository.mysql.entity.TeamUser;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
@AllArgsConstructor(onConstructor = @__(@Autowired))
@FieldDefaults(level = AccessLevel.PRIVATE)
public class TeamUserTripCustomMySqlRepository {
  private static final Logger log = LoggerFactory.getLogger(TeamUserTripCustomMySqlRepository.class);

  @NonNull EntityManager entityManager;

  /**
   * Returns null without querying when tripId is null or empty, and null when no link exists.
   * Returns the user when exactly one is linked.
   */
  public TeamUser fetchTeamUserByTripId(String tripId)
      throws VyomSupplyException {
    if (!StringUtils.isEmpty(tripId)) {
      String customQuery =
          "SELECT tu.* FROM team_user tu JOIN team_user_trip tut ON tut.team_user_id = tu.id WHERE tut.trip_id = :tripId";

      // Passing TeamUser.class maps each row's tu.* columns onto a TeamUser entity, so the result
      // list holds entities.
      final Query query = entityManager.createNativeQuery(customQuery, TeamUser.class);

      query.setParameter("tripId", tripId);

      final List<TeamUser> teamUsers = query.getResultList();

      if (!CollectionUtils.isEmpty(teamUsers)) {
        // More than one linked user is treated as a data error. It is logged and raised as
        // DUPLICATE_ENTRY_FOUND instead of one being picked.
        if (teamUsers.size() > 1) {
          log.error("More than one team user found for tripId {}", tripId);
          throw new VyomSupplyException(ResponseDtoCodeEnum.DUPLICATE_ENTRY_FOUND);
        }
        return teamUsers.get(0);
      }
    }

    return null;
  }
}
