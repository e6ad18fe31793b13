/*
 * Fetches the single PAN-card-to-demand amount row for a demand id and payment request type, null
 * when absent, and saves such rows.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.PanCardToDemandAmount;
import com.telrenor.repository.mysql.entity.PaymentRequest;

import org.springframework.data.repository.CrudRepository;

public interface PanCardToDemandAmountMySQLRepository extends CrudRepository<PanCardToDemandAmount, Integer> {
	PanCardToDemandAmount findByDemandIdAndType(long demandId, PaymentRequest.Type type);

	<S extends PanCardToDemandAmount> S save(S entity);
}
