/*
 * Class with no members, held by SupplierDetailsDto.Data as its financial details.
 */
package com.telrenor.common.dto;

public class FinancialDetails {
}
