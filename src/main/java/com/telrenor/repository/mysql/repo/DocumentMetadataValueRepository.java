/*
 * Reads the document metadata values of one entity and reshapes them into maps keyed by document
 * metadata id.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.DocumentMetadataValue;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentMetadataValueRepository extends CrudRepository<DocumentMetadataValue, Integer> {
    DocumentMetadataValue findByEntityIdAndEntityTypeIdAndDocumentMetadataId(String entityId, Integer entityType, Integer documentMetadataId);

    List<DocumentMetadataValue> findByEntityIdAndEntityTypeId(String entityId, Integer entityType);

    /**
     * Keys each full row by its metadata id. Two rows with the same metadata id for one entity
     * make Collectors.toMap throw IllegalStateException, and an entity with no rows gives an empty
     * map.
     */
    default Map<Integer, DocumentMetadataValue> getMetaDataIdEntityMap(String id, Integer entityTypeId) {
        List<DocumentMetadataValue> documentMetadataValueList = findByEntityIdAndEntityTypeId(id, entityTypeId);
        return documentMetadataValueList.stream().collect(Collectors.toMap(DocumentMetadataValue::getDocumentMetadataId, Function.identity()));
    }

    /**
     * Uses the same keying but keeps only the value text. Besides the duplicate-key rule, a null
     * value makes Collectors.toMap throw NullPointerException.
     */
    default Map<Integer, String> getMetaDataIdValueMap(String id, Integer entityTypeId) {
        List<DocumentMetadataValue> documentMetadataValueList = findByEntityIdAndEntityTypeId(id, entityTypeId);
        return documentMetadataValueList.stream().collect(Collectors.toMap(DocumentMetadataValue::getDocumentMetadataId, DocumentMetadataValue::getValue));
    }

    @Override
    <S extends DocumentMetadataValue> S save(S documentMetadataValue);
}
