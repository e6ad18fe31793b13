/*
 * Serves document type properties, with the single active lookup cached per document type id.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DocumentProperties;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentPropertiesRepository extends CrudRepository<DocumentProperties, Integer> {
    @Cacheable(cacheNames = "documentPropertiesCache")
    DocumentProperties findByDocumentTypeIdAndIsActiveTrue(Integer id);

    /**
     * Calls the single lookup once per id, so the result keeps the input's order and size. A type
     * with no active row leaves a null entry.
     */
    default List<DocumentProperties> findByDocumentTypeIdInAndIsActiveTrue(List<Integer> id) {
        return id.stream().map(this::findByDocumentTypeIdAndIsActiveTrue).collect(Collectors.toList());
    }
    @Override
    <S extends DocumentProperties> S save(S properties);
}
