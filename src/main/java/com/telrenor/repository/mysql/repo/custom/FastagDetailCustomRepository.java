/*
 * Reads a user's active fastag_detail rows with native SQL and turns each row into a DTO. Both
 * methods run through the Hibernate session of the injected EntityManager and bind user_id as an
 * integer. They map the Object[] rows by position, so the select list order and the casts must
 * change together.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.rivigo.fleet.common.dto.fastag.FastagDetailDto;
import com.telrenor.athena.base.enums.FastagProviderEnum;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.dto.FastagIdProviderInfo;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class FastagDetailCustomRepository {

  private static final Logger log = LoggerFactory.getLogger(FastagDetailCustomRepository.class);

  @Autowired private EntityManager entityManager;

  /**
   * Returns one FastagIdProviderInfo per distinct combination of fastag id, provider bank and
   * flag, not per distinct fastag id, so an id stored with two banks appears twice.
   */
  public List<FastagIdProviderInfo> findDistinctFastagIdsByUserId(Integer userId) {
    String queryString =
        "select distinct fastag_id, provider_bank, is_rivigo_id from fastag_detail where user_id = :userId and is_active = true";
    SQLQuery query =
        entityManager.unwrap(org.hibernate.Session.class).createSQLQuery(queryString);
    // IntegerType.INSTANCE sets the bind type explicitly instead of leaving Hibernate to infer it
    // from the value.
    query.setParameter("userId", userId, IntegerType.INSTANCE);
    log.info("query for distinct fastag-id with provider {}", query.toString());
    List<Object[]> result = query.list();
    // The casts expect the driver to return fastag_id as BigInteger, provider_bank as String and
    // is_rivigo_id as Boolean. Any other column type raises ClassCastException while mapping.
    return result
        .stream()
        .map(
            (it) ->
                new FastagIdProviderInfo(
                    ((BigInteger) it[0]).longValue(),
                    FastagProviderEnum.getByName((String) it[1]),
                    (Boolean) it[2]))
        .collect(Collectors.toList());
  }

  /**
   * The count is the number of active rows per fastag id, provider, flag and source. It comes back
   * as BigInteger and is narrowed to int.
   */
  public List<FastagDetailDto> findDistinctFastagIdsWithCountByUserId(Integer userId) {
    // Grouping by the four columns gives one row per combination. For example, two active rows
    // with the same id, bank, flag and source produce one row with count 2.
    String queryString =
        "select distinct it.fastag_id, it.provider_bank, it.is_rivigo_id, it.source, count(it.fastag_id) from fastag_detail "
            + "as it where user_id = :userId and is_active = true group by it.fastag_id, it.provider_bank, it.is_rivigo_id, it.source";

    SQLQuery query =
        entityManager.unwrap(org.hibernate.Session.class).createSQLQuery(queryString);
    query.setParameter("userId", userId, IntegerType.INSTANCE);
    log.info("query {}", query.toString());
    List<Object[]> result = query.list();
    // RequestSourceEnum.valueOf needs the source text to match a constant name exactly. Otherwise
    // it throws IllegalArgumentException and the whole list fails. The id is passed on as its
    // decimal string.
    return result
        .stream()
        .map(
            (it) ->
                FastagDetailDto.instanceForFastagIdInfo(
                    userId,
                    String.valueOf(((BigInteger) it[0])),
                    (String) it[1],
                    (Boolean) it[2],
                    RequestSourceEnum.valueOf(((String) it[3])),
                    ((BigInteger) it[4]).intValue()))
        .collect(Collectors.toList());
  }
}
