/*
 * Spring Data repository for PodCenter documents with String ids. Its method names become queries:
 * one lists a language's centers by location ascending, and one finds a language's center by exact
 * address.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.PodCenter;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PodCenterMongoRepository extends MongoRepository<PodCenter, String> {
    List<PodCenter> findByLangCodeOrderByLocationAsc(String langCode);

    PodCenter findByLangCodeAndAddress(String langCode, String address);

    @Override
    <S extends PodCenter> S save(S podCenter);

    @Override
    <S extends PodCenter> List<S> saveAll(Iterable<S> podCenterList);
}
