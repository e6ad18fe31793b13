/*
 * Looks up beneficiary accounts by user, phone, payment reference, PAN or address document.
 * Several finders come in pairs: one adds an IsActiveTrue condition and the other returns rows
 * whatever their active flag, so the caller decides whether deactivated accounts count.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.common.dto.request.AddressDocumentType;
import com.telrenor.repository.mysql.entity.BeneficiaryAccount;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface BeneficiaryAccountRepository extends CrudRepository<BeneficiaryAccount, Integer> {
    /**
     * Single-result finder that returns null when no active account matches both the user and the
     * phone number.
     */
    BeneficiaryAccount findByUserIdAndPhoneNumberAndIsActiveTrue(Integer userId, String phoneNumber);

    /**
     * The same match without the active filter, so a deactivated account for that phone number can
     * still be found.
     */
    BeneficiaryAccount findByUserIdAndPhoneNumber(Integer userId, String phoneNumber);

    List<BeneficiaryAccount> findByUserIdAndIsActive(Integer userId, Boolean isActive);

    List<BeneficiaryAccount> findByUserIdAndUserTypeAndIsActiveTrue(Integer userId, EntityType userType);

    List<BeneficiaryAccount> findByUserIdAndUserType(Integer userId, EntityType userType);

    List<BeneficiaryAccount> findByPaymentReferenceNumber(String paymentReferenceNumber);

    List<BeneficiaryAccount> findByPhoneNumber(String phoneNumber);

    List<BeneficiaryAccount> findByUserId(Integer userId);

    List<BeneficiaryAccount> findByPanNumberAndIsActiveTrue(String panNumber);

    /**
     * Matches on both the document id and its type, so equal ids under different document types
     * stay apart.
     */
    List<BeneficiaryAccount> findByAddressDocumentIdAndAddressDocumentTypeAndIsActiveTrue(String addressDocumentId,
            AddressDocumentType addressDocumentType);

    List<BeneficiaryAccount> findByUserIdAndPaymentReferenceNumberAndIsActiveTrue(Integer userId, String paymentReferenceNumber);

    List<BeneficiaryAccount> findByUserIdAndPaymentReferenceNumber(Integer userId, String paymentReferenceNumber);

    @Override
    <S extends BeneficiaryAccount> S save(S beneficiaryAccount);

    @Override
    <S extends BeneficiaryAccount> List<S> saveAll(Iterable<S> beneficiaryAccounts);
}
