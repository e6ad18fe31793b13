/*
 * Stores document records keyed by entity type, entity id, document type and page number, and
 * soft-deletes them by flipping is_active. Native queries read active page numbers and gather url
 * and thumbnail rows for the two backfill reads.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.Document;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentRepository extends CrudRepository<Document, Integer> {

    List<Document> findByEntityTypeIdAndEntityIdAndIsActiveTrue(Integer entityTypeId, String entityId);

    List<Document> findByEntityTypeIdAndEntityIdAndDocumentTypeIdInAndIsActiveTrue(Integer entityTypeId, String entityId, List<Integer> documentTypeIds);

    Document findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndDocumentPageNumAndIsActiveTrue(Integer entityTypeId, String entityId, Integer documentTypeId, Integer documentPageId);

    /**
     * Unlike the finder above, this one has no active filter, so it can return a deactivated page.
     */
    Document findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndDocumentPageNum(Integer entityTypeId, String entityId, Integer documentTypeId, Integer documentPageId);

    List<Document> findByEntityTypeIdAndEntityIdAndDocumentTypeIdAndIsActiveTrue(Integer entityTypeId, String entityId, Integer documentTypeId);

    List<Document> findByIdInAndIsActiveTrue(List<Integer> documentIds);

    /**
     * A native bulk update over every document of the listed types, across all entities.
     * clearAutomatically empties the persistence context afterwards, so Document entities loaded
     * earlier are not read with the old flag.
     */
    @Modifying(clearAutomatically = true)
    @Query(value = "UPDATE document dc SET dc.is_active = :active WHERE dc.document_type_id IN :documentTypeIds ",
            nativeQuery = true)
    void setDocumentActiveStatus(@Param("documentTypeIds") List<Integer> documentTypeIds,
                                 @Param("active") boolean active);

    /**
     * Rows stay in the table with is_active set to false, so the IsActiveTrue finders stop
     * returning them.
     */
    default void markDocumentDeleted(List<Integer> documentTypeIds) {
        setDocumentActiveStatus(documentTypeIds, Boolean.FALSE);
    }

    /**
     * Returns page numbers only for the active documents of one type on one entity, in no
     * guaranteed order because the query has no ORDER BY.
     */
    @Query(
            nativeQuery = true,
            value = "SELECT document_page_num  FROM document dc WHERE  dc.is_active " +
                    "AND document_type_id = :documentTypeId " +
                    "AND entity_id = :entityId " +
                    "AND entity_type_id = :entityTypeId"
    )
    List<Integer> getDocumentPageNumbers(@Param("entityId") String entityId,
                                         @Param("entityTypeId") Integer entityTypeId,
                                         @Param("documentTypeId") Integer documentTypeId);
    /**
     * Each row is [user_id, truck_number, url, thumbnail_url]. Truck details are joined by truck
     * number to type 14 documents attached to truck_info rows, and only rows with both a url and a
     * truck number are kept.
     */
    @Query(nativeQuery = true,value = "select td.user_id,td.truck_number,f.url,f.thumbnail_url from vyom_supply.truck_detail td inner join " +
            "( select d.url,d.thumbnail_url,t.truck_number from vyom_supply.document d inner join vyom_supply.truck_info t on d.entity_id = t.id where " +
            " d.document_type_id=14 and d.url is not null and t.truck_number is not null)f on td.truck_number= f.truck_number")
    List<Object[]> getRcBackfillInfoList();

    /**
     * Each row is [entity_id, url, thumbnail_url] for type 28 documents on entity type 3 that have
     * a url.
     */
    @Query(nativeQuery = true,value = "select entity_id,url,thumbnail_url from vyom_supply.document where" +
            " document_type_id=28 and entity_type_id = 3 and url is not null")
    List<Object[]> getDlBackfillInfo();

   @Override
   <S extends Document> S save(S t);
   @Override
   <S extends Document> List<S> saveAll(Iterable<S> entities);
}
