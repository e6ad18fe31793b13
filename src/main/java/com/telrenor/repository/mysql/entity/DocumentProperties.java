/*
 * Holds display settings per document type: title, subtitle, page level and whether the document
 * is an image. It maps these to and from DocumentPropertiesDto.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.DocumentPropertiesDto;
import com.telrenor.common.dto.enums.DocumentPageLevelEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "document_properties")
public class DocumentProperties extends AbstractIntegerEntity {

	@Column(name = "document_type_id")
	private Integer documentTypeId;

	@Column(name = "title")
	private String title;

	@Column(name = "subtitle")
	private String subtitle;

	/**
	 * Stored as the enum constant's name. The given column definition fixes the SQL type when the
	 * schema is generated.
	 */
	@Column(name = "page_level", columnDefinition = "enum('TEST')")
	@Enumerated(EnumType.STRING)
	private DocumentPageLevelEnum pageLevel;

	@Column(name = "is_image")
	private Boolean isImage;

	/**
	 * The id is not read from the DTO, so an entity built here starts without one even when the
	 * DTO carried it.
	 */
	public static DocumentProperties fromDto(DocumentPropertiesDto documentPropertiesDto) {
		DocumentProperties documentProperty = DocumentProperties.builder().documentTypeId(documentPropertiesDto.getDocumentTypeId())
				.title(documentPropertiesDto.getTitle()).subtitle(documentPropertiesDto.getSubtitle()).pageLevel(documentPropertiesDto.getPageLevel())
				.isImage(documentPropertiesDto.getIsImage()).build();
		return documentProperty;

	}

	/**
	 * Unlike fromDto, this includes the inherited id, so the DTO can refer back to the stored row.
	 */
	public DocumentPropertiesDto toDto() {
		DocumentPropertiesDto documentPropertiesDto = DocumentPropertiesDto.builder().id(this.getId()).documentTypeId(this.getDocumentTypeId()).title(this.getTitle())
				.subtitle(this.getSubtitle()).pageLevel(this.getPageLevel()).isImage(this.getIsImage()).build();
		return documentPropertiesDto;
	}
}
