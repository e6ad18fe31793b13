/*
 * Stores one metadata value for an entity, keyed by entity id, entity type and metadata field id.
 * It converts between this entity and DocumentMetaDataValueDto in both directions. The unique
 * constraint allows only one value per field per entity, so a duplicate insert fails in the
 * database.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.DocumentMetaDataValueDto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Getter
@Setter
@Builder
@Audited
@ToString
@NoArgsConstructor
@AllArgsConstructor

@Entity
@Table(name = "document_metadata_value", uniqueConstraints = @UniqueConstraint(name = "entity_id_type_and_document_id_unique", columnNames = { "entity_id",
		"entity_type_id", "document_metadata_id" }), indexes = @Index(name = "entity_id_type_and_document_id_index", columnList = "entity_id,entity_type_id,document_metadata_id"))
public class DocumentMetadataValue extends AbstractIntegerEntity {

	// The index covers the same three columns in the same order, so lookups by entity id alone, or
	// by the full key, can use it.
	@Column(name = "entity_id", nullable = false)
	private String entityId;

	// This is a primitive int, so an entity made with the no-argument constructor holds 0 here
	// until it is set.
	@Column(name = "entity_type_id", nullable = false)
	private int entityTypeId;

	@Column(name = "document_metadata_id", nullable = false)
	private int documentMetadataId;

	@Column(name = "value", nullable = false)
	private String value;

	// Builds a new entity from the four value fields. No id is taken from the DTO, so the result
	// has no id from this method.
	public static DocumentMetadataValue fromDto(DocumentMetaDataValueDto dto) {
		DocumentMetadataValue documentMetadataValue = DocumentMetadataValue.builder().entityId(dto.getEntityId()).entityTypeId(dto.getEntityTypeId())
				.documentMetadataId(dto.getDocumentMetadataId()).value(dto.getValue()).build();
		return documentMetadataValue;
	}

	// Returns only the four value columns; the inherited id is not carried into the DTO.
	public DocumentMetaDataValueDto toDto() {
		DocumentMetaDataValueDto dto = DocumentMetaDataValueDto.builder().entityId(this.getEntityId()).entityTypeId(this.getEntityTypeId())
				.documentMetadataId(this.getDocumentMetadataId()).value(this.getValue()).build();
		return dto;

	}
}
