/*
 * Reads active configuration constants by key through a cached lookup.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.Constant;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;

public interface ConstantMySQLRepository extends CrudRepository<Constant, Integer> {

    /**
     * Inactive or unknown keys give null, and saves in this interface declare no eviction from
     * constantsCache.
     */
    @Cacheable(cacheNames = "constantsCache")
    Constant findByKeyAndIsActiveTrue(String key);

    @Override
    <S extends Constant> S save(S constant);

}
