/*
 * A static helper that runs a prepared native query and turns each result row into a
 * UserIdWithPhoneNumber, then logs the full list. The private constructor throws, so the class can
 * only be used through its static method.
 */
package com.telrenor.repository.mysql.utils;

import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MysqlUtility {
    private static final Logger log = LoggerFactory.getLogger(MysqlUtility.class);

    /**
     * Each row must have columns in the order id (Integer), phone number (String), app version
     * (Integer) and language code (String). Any other shape fails with a ClassCastException or an
     * index error. No rows gives an empty list.
     */
    public static List<UserIdWithPhoneNumber> getResultFromQuery(SQLQuery query) {
        List<Object[]> result = query.list();

        List<UserIdWithPhoneNumber> userList = new ArrayList<>();
        for (Object[] row: result) {
            userList.add(
                    new UserIdWithPhoneNumber(
                            (Integer) row[0], (String) row[1], (Integer) row[2], (String) row[3]
                    )
            );
        }

        log.info("Users selected: {}", userList);
        return userList;
    }

    /**
     * Throwing here also blocks instantiation through reflection, not only through an ordinary
     * `new`.
     */
    private MysqlUtility() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
