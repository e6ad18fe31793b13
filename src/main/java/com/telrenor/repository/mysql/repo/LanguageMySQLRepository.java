/*
 * Lists languages by an exact match on the active flag, looks one up by name with null when
 * absent, and saves them.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.Language;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface LanguageMySQLRepository extends CrudRepository<Language, Integer> {

    List<Language> findByIsActive(Boolean isActive);

    Language findByName(String name);

    <S extends Language> S save(S entity);
}
