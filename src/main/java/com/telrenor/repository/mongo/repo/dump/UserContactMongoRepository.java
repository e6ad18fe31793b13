/*
 * Spring Data Mongo repository for UserContact documents keyed by String, redeclaring only save.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.UserContact;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserContactMongoRepository extends MongoRepository<UserContact, String> {

    @Override
    <S extends UserContact> S save(S userContact);
}
