/*
 * Counts the users whose phone number is in a given set and whose payment info carries a given
 * payment reference id. It uses a single native COUNT query through the Hibernate Session. The
 * EntityManager arrives through the Lombok-generated constructor, which is autowired by Spring.
 */
package com.telrenor.repository.mysql.repo.custom;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.IntegerType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class UserPaymentInfoCustomMysqlRepository {
    private static final Logger log = LoggerFactory.getLogger(UserPaymentInfoCustomMysqlRepository.class);

    @NonNull
    private EntityManager entityManager;

    public Integer getTotalUsersHavingPaymentReferenceNumber(Collection<String> phoneNumbers, String paymentReferenceId) {
        String queryString = "SELECT COUNT(user.id) as num FROM user " +
                "JOIN user_payment_info upi ON upi.user_id=user.id " +
                "WHERE user.phone_number IN :phoneNumbers " +
                "AND upi.user_payment_id IS NOT NULL " +
                "AND upi.user_payment_id = :userPaymentId ";

        SQLQuery query = entityManager.unwrap(Session.class).createSQLQuery(queryString);
        // setParameterList expands the collection into the IN (...) list, with one bound value per
        // phone number.
        query.setParameterList("phoneNumbers", phoneNumbers);
        query.setString("userPaymentId", paymentReferenceId);
        // Declaring the alias "num" as an IntegerType scalar makes the count come back as an
        // Integer, which allows the cast below.
        query.addScalar("num", IntegerType.INSTANCE);

        List<Object> result = query.list();
        // An aggregate COUNT without GROUP BY always yields exactly one row, so index 0 exists. It
        // holds 0 when nothing matches.
        return (Integer) result.get(0);
    }
}
