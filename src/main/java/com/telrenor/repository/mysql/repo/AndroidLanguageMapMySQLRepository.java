/*
 * Basic CRUD storage for Android language map entries, with only save redeclared over the
 * inherited operations.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.AndroidLanguageMap;

import org.springframework.data.repository.CrudRepository;

public interface AndroidLanguageMapMySQLRepository extends CrudRepository<AndroidLanguageMap, Integer> {
  @Override
  <S extends AndroidLanguageMap> S save(S s);
}
