/*
 * Finds client records by client id through a cached lookup.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.ClientInfo;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;

public interface ClientInfoMySqlRepository extends CrudRepository<ClientInfo, Integer> {

    /**
     * No eviction is declared for saves in this interface, so a save here does not refresh an
     * entry already held in clientCache.
     */
    @Cacheable(cacheNames = "clientCache")
    ClientInfo findByClientId(String clientId);

    @Override
    <S extends ClientInfo> S save(S clientInfo);
}
