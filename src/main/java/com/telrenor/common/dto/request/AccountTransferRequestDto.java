/*
 * Class with no members; WalletTransactionDetailsDto holds one for account transfers.
 */
package com.telrenor.common.dto.request;

public class AccountTransferRequestDto {
}
