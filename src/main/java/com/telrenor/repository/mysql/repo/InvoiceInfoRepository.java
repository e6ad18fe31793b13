/*
 * Reads invoice info per demand and invoice type, and finds invoices in a given generation status
 * whose generation date is earlier than a cutoff.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.common.supply.enums.InvoiceTypeEnum;
import com.telrenor.repository.mysql.entity.InvoiceInfo;
import com.telrenor.repository.mysql.entity.enums.InvoiceGenerationStatus;

import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface InvoiceInfoRepository extends CrudRepository<InvoiceInfo, Long> {
	public InvoiceInfo findByDemandIdAndType(Long demandId, InvoiceTypeEnum type);

	public List<InvoiceInfo> findByDemandIdInAndType(Collection<Long> demandIds, InvoiceTypeEnum type);

	/**
	 * Before is strict: a generation date equal to date is excluded.
	 */
	public List<InvoiceInfo> findByInvoiceGenerationStatusAndGenerationDateBefore(InvoiceGenerationStatus generationStatus, Long date);

	<S extends InvoiceInfo> S save(S entity);
}
