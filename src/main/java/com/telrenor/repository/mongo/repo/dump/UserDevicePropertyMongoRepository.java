/*
 * Spring Data Mongo repository for UserDeviceProperty documents keyed by String, redeclaring only
 * the inherited save method.
 */
package com.telrenor.repository.mongo.repo.dump;

import com.telrenor.repository.mongo.entity.UserDeviceProperty;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserDevicePropertyMongoRepository extends MongoRepository<UserDeviceProperty, String> {

    @Override
    <S extends UserDeviceProperty> S save(S userDeviceProperty);
}
