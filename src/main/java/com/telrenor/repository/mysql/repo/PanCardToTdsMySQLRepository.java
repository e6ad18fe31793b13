/*
 * Fetches the TDS row for a PAN card in one financial year, null when absent, and saves it.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.repository.mysql.entity.PanCardToTDS;

import org.springframework.data.repository.CrudRepository;

public interface PanCardToTdsMySQLRepository extends CrudRepository<PanCardToTDS, Integer> {
	PanCardToTDS findByPanCardAndFinancialYear(String panCard, int finYear);

	<S extends PanCardToTDS> S save(S entity);
}
