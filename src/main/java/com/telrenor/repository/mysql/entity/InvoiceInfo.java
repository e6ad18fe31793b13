/*
 * Stores the metadata of one generated invoice for a demand: its type, number, URL, generation
 * status and generation time. It is audited by Envers.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;
import com.telrenor.common.supply.enums.InvoiceTypeEnum;
import com.telrenor.repository.mysql.entity.enums.InvoiceGenerationStatus;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

/**
 * A demand can have several invoices, but no two rows may share the same demand_id, invoice_number
 * and invoice_type together.
 */
@Entity
@Table(name = "invoice_info", uniqueConstraints = {
		@UniqueConstraint(name = "unique_invoice_mapping", columnNames = { "demand_id", "invoice_number",
				"invoice_type" })
})
@Builder
@Audited
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceInfo extends AbstractLongEntity {

	@Column(name = "demand_id", nullable = false)
	private Long  demandId;

    // EnumType.STRING stores the constant's name, so every InvoiceTypeEnum value written here must
    // be one of the three names in the column definition.
    @Column(name = "invoice_type", columnDefinition = "enum('PROFORMA', 'FINAL', 'SERVICE_FEE')", nullable = false)
    @Enumerated(EnumType.STRING)
    private InvoiceTypeEnum type;

	@Column(name = "invoice_number", nullable = false)
	private String invoiceNumber;

	@Column(name = "invoice_url", nullable = false)
	private String invoiceUrl;

	// The Java field is invoiceGenerationStatus but the column is status, so queries by property
	// use the field name.
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	private InvoiceGenerationStatus invoiceGenerationStatus;

	@Column(name = "generation_date", nullable = false)
	private Long generationDate;
}
