/*
 * Builds a JPA criteria query for active FeatureMap rows sorted by displayOrder, adding
 * version-range and role filters when an app version is supplied. The predicates are gathered in a
 * list and handed to the where clause together.
 */
package com.telrenor.repository.mysql.repo.custom;

import com.telrenor.repository.mysql.entity.FeatureMap;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.experimental.FieldDefaults;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor(onConstructor = @__(@Autowired))
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FeatureMapCustomMySQLRepository {

  private static final Logger log = LoggerFactory.getLogger(FeatureMapCustomMySQLRepository.class);
  @NonNull EntityManager entityManager;

  /**
   * Returns the feature rows visible to an app version and set of roles. With a null appVersion,
   * userRoles is not read and every active row is returned.
   */
  public List<FeatureMap> getFeatureMap(Integer appVersion, List<Integer> userRoles) {
    log.info("Inside getFeatureMap criteria builder !!");
    log.info("Criteria Query {} {} {}", appVersion);

    CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    CriteriaQuery<FeatureMap> criteriaQuery = criteriaBuilder.createQuery(FeatureMap.class);

    // variables
    Root<FeatureMap> featureMapRoot = criteriaQuery.from(FeatureMap.class);
    List<Predicate> predicates = new ArrayList<>();
    List<FeatureMap> featureMap = null;

    // Version and role filters apply only when an app version is given
    if (appVersion != null) {
      // A row applies when appVersion <= version <= maxAppVersion, both ends inclusive. For
      // example, a row spanning 10 to 12 matches versions 10, 11 and 12.
      predicates.add(
          criteriaBuilder.lessThanOrEqualTo(featureMapRoot.get("appVersion"), appVersion));
      predicates.add(
          criteriaBuilder.greaterThanOrEqualTo(featureMapRoot.get("maxAppVersion"), appVersion));
      // Each role becomes one IN value on roleId, so a row matches if its role is any of them.
      // userRoles must be non-null here, or forEach throws NullPointerException.
      CriteriaBuilder.In<Object> roleIn = criteriaBuilder.in(featureMapRoot.get("roleId"));
      userRoles.forEach(
          (role) -> {
            roleIn.value(role);
          });
      predicates.add(roleIn);
    }
    // The isActive check is added unconditionally, so inactive rows are excluded even when no
    // version is given.
    predicates.add(criteriaBuilder.equal(featureMapRoot.get("isActive"), 1));

    // ordering on DisplayOrder
    Order order = criteriaBuilder.asc(featureMapRoot.get("displayOrder"));

    // query formation
    criteriaQuery.select(featureMapRoot).where(predicates.toArray(new Predicate[] {})).orderBy(order);
    // The predicate array passed to where is combined with AND, so a row must satisfy every filter
    // added above.
    featureMap = entityManager.createQuery(criteriaQuery).getResultList();

    log.info("Feature map size {} ", featureMap == null ? null : featureMap.size());
    return featureMap;
  }
}
