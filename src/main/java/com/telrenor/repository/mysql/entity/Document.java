/*
 * Persists the description of one stored document page: its type, page number, owning entity, file
 * and thumbnail locations, size, extension, KYC status and error code. toDto hands these values to
 * callers as a DocumentDto. Lombok generates the accessors, builder and constructors, and Envers
 * records each change as a revision.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.DocumentDto;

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
import lombok.ToString;

import org.hibernate.envers.Audited;

@Getter
@Setter
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Audited
@Table(name = "document")
public class Document extends AbstractIntegerEntity {

	@Column(name = "document_type_id")
	private Integer documentTypeId;

	@Column(name = "document_page_num")
	private Integer documentPageNum;

	/**
	 * Together with entityTypeId this names the record the document belongs to; the identifier is
	 * held as text.
	 */
	@Column(name = "entity_id")
	private String entityId;

	@Column(name = "entity_type_id")
	private Integer entityTypeId;

	private String url;

	@Column(name = "thumbnail_url")
	private String thumbnailUrl;

	@Column(name = "size_in_bytes")
	private Integer sizeInBytes;

	@Column(name = "file_type_extension")
	private String fileTypeExtension;

	/**
	 * Stored as the constant's name rather than its ordinal, so reordering the KYCStatus constants
	 * does not change what existing rows mean.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "kyc_status", columnDefinition = "enum('TEST')")
	private KYCStatus kycStatus;

	@Column(name = "error_code")
	private Integer errorCode;

	/**
	 * Copies each column, including the inherited id, into a new DocumentDto; the fields are
	 * wrapper types, so nulls pass through unchanged.
	 */
	public DocumentDto toDto() {
		DocumentDto documentDto = DocumentDto.builder().id(this.getId()).url(this.getUrl()).thumbnailUrl(this.getThumbnailUrl())
				.documentTypeId(this.getDocumentTypeId()).documentPageNum(this.getDocumentPageNum()).entityId(this.getEntityId())
				.entityTypeId(this.getEntityTypeId()).fileTypeExtension(this.getFileTypeExtension()).kycStatus(this.getKycStatus())
				.errorCode(this.getErrorCode()).sizeInBytes(this.getSizeInBytes()).build();
		return documentDto;
	}

}
