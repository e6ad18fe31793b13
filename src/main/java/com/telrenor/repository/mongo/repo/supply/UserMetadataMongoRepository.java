/*
 * Spring Data repository for UserMetadata keyed by Integer. Because it also extends
 * UserMetadataCustomMongoRepository, calls to those methods reach UserMetadataMongoRepositoryImpl.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.UserMetadata;

import java.util.Collection;
import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserMetadataMongoRepository extends MongoRepository<UserMetadata, Integer>,
        UserMetadataCustomMongoRepository {
    UserMetadata findByUserId(Integer userId);

    /**
     * Unlike findByUserId, this also matches isActive against the given flag, so passing false
     * finds an inactive record.
     */
    UserMetadata findByUserIdAndIsActive(Integer userId, final Boolean active);

    List<UserMetadata> findByUserIdIn(final Collection<Integer> userIds);

    @Override
    <S extends UserMetadata> S save(S entity);

    @Override
    <S extends UserMetadata> List<S> saveAll(final Iterable<S> userMetadataList);

}
