/*
 * Spring Data repository for TruckKycMandatoryUsers keyed by String, with a default method that
 * records user ids.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.TruckKycMandatoryUsers;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TruckKycMandatoryUsersMongoRepository extends MongoRepository<TruckKycMandatoryUsers, String> {
    /**
     * Saves one new record for each user id that has none yet, checking with findByUserId first. A
     * repeated id in the list is saved only once, because its first save happens before the second
     * lookup. Ids that are already stored are left unchanged.
     */
    default void addUsers(List<Integer> userIds) {
        for (Integer userId : userIds) {
            if (findByUserId(userId) == null) {
                TruckKycMandatoryUsers truckKycMandatoryUsers = new TruckKycMandatoryUsers(userId);
                save(truckKycMandatoryUsers);
            }
        }
    }

    TruckKycMandatoryUsers findByUserId(Integer userId);

    @Override
    <S extends TruckKycMandatoryUsers> S save(S truckKycMandatoryUsers);
}
