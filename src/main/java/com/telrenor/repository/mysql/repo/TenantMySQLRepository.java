/*
 * Looks up a tenant by code, null when absent, lists active tenants, and saves them.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.Tenant;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TenantMySQLRepository extends CrudRepository<Tenant, Integer> {
    Tenant findByCode(String code);

    List<Tenant> findByIsActiveTrue();

    <S extends Tenant> S save(S entity);
}
