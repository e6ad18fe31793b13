/*
 * Spring Data builds each query here from its method name, fetching Translation rows by entity id,
 * row id, language code and active flag.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.Translation;

import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TranslationMySQLRepository extends CrudRepository<Translation, Integer> {

    Translation findByEntityIdAndEntityRowIdAndLanguageCodeAndIsActive(String entityId, Integer entityRowId, String languageCode, Boolean isActive);

    List<Translation> findByEntityIdAndLanguageCodeAndIsActive(String entityId, String languageCode, Boolean isActive);

    /**
     * Matches any of the given entity ids; the IsActiveTrue suffix fixes the flag, so no flag
     * argument is taken.
     */
    List<Translation> findByEntityIdInAndEntityRowIdAndLanguageCodeAndIsActiveTrue(Collection<String> entityId,
                                                                                   Integer entityRowId, String languageCode);

    <S extends Translation> S save(S entity);
}
