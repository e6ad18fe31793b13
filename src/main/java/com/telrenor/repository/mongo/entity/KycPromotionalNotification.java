/*
 * Holds a pool of users with phone numbers for a KYC promotional notification, along with the ids
 * already handled. Callers add users and then take them out in bounded chunks, and each chunk is
 * recorded as processed on the same object.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.repository.mysql.entity.dto.UserIdWithPhoneNumber;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.ToString;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "kyc_promotional_notification")
@ToString(callSuper = true)
public class KycPromotionalNotification extends AbstractStringEntity {

    private Set<Integer> processedUserIds;

    private Set<UserIdWithPhoneNumber> userIdsWithPhoneNumber;

    /**
     * The no-argument constructor calls the base class onSave hook, so every new instance has run
     * it.
     */
    public KycPromotionalNotification() {
        super.onSave();
    }

    public void addUserIdsWithPhoneNumber(Collection<UserIdWithPhoneNumber> users) {
        // The set is created lazily, so a fresh instance can take users without prior setup.
        if (userIdsWithPhoneNumber == null ) {
            userIdsWithPhoneNumber = new HashSet<>();
        }

        userIdsWithPhoneNumber.addAll(users);
    }

    // Returns up to limit users not yet processed and marks them as processed.
    public Collection<UserIdWithPhoneNumber> fetchNextUsers(long limit) {
        if (processedUserIds == null) {
            processedUserIds = new HashSet<>();
        }
        if (userIdsWithPhoneNumber == null) {
            userIdsWithPhoneNumber = new HashSet<>();
        }

        // Users whose id is in processedUserIds are skipped. With 5 users, 2 of them processed,
        // and a limit of 2, the call returns 2 of the remaining 3, and HashSet iteration order
        // decides which. A limit of 0 gives an empty list, and a negative limit makes Stream.limit
        // throw.
        List<UserIdWithPhoneNumber> nextSet = userIdsWithPhoneNumber.stream()
            .filter(p -> !processedUserIds.contains(p.getId()))
            .limit(limit)
            .collect(Collectors.toList());

        // Ids are marked only after the chunk is collected, so the next call moves on to users not
        // yet returned.
        nextSet.forEach(p -> processedUserIds.add(p.getId()));
        return nextSet;
    }

}
