/*
 * Maps a supplier between its Mongo document form and SupplierDetailsDto, whose business,
 * financial and personal details sit under a nested Data object. fromDto copies id, name and phone
 * number from the DTO, the three detail objects from dto.getData(), and the inherited
 * additionalProperties map. toDto rebuilds the same nesting from this entity's fields. The two
 * methods move the same fields in opposite directions, so a field added to one also needs adding
 * to the other.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.BusinessDetails;
import com.telrenor.common.dto.FinancialDetails;
import com.telrenor.common.dto.PersonalDetails;
import com.telrenor.common.dto.SupplierDetailsDto;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Saved in the supplier_details collection; TypeName gives JaVers a fixed type name for this
 * entity.
 */
@Document(collection = "supplier_details")
@TypeName("supplier_details")
public class SupplierDetails extends AbstractIntegerEntity {

    private static final long serialVersionUID = 6631062736897762499L;

    private String name;

    private String phoneNumber;

    private FinancialDetails financialDetails;
    private PersonalDetails personalDetails;
    private BusinessDetails businessDetails;

    /**
     * The DTO and its Data object must both be non-null, because getData() is dereferenced three
     * times and a null there throws NullPointerException before the entity is returned.
     */
    public static SupplierDetails fromDto(SupplierDetailsDto dto){
        final SupplierDetails supplierDetail = new SupplierDetails();
        supplierDetail.setId(dto.getId());
        supplierDetail.setName(dto.getName());
        supplierDetail.setPhoneNumber(dto.getPhoneNumber());
        supplierDetail.setBusinessDetails(dto.getData().getBusinessDetails());
        supplierDetail.setFinancialDetails(dto.getData().getFinancialDetails());
        supplierDetail.setPersonalDetails(dto.getData().getPersonalDetails());
        // additionalProperties is handed over through its setter, outside the copy of the Data
        // section.
        supplierDetail.setAdditionalProperties(dto.getAdditionalProperties());
        return supplierDetail;
    }

    /**
     * Builds the nested Data object from the three detail fields and puts it inside the outer DTO.
     * Any of the detail fields can be null here and are passed through unchanged.
     */
    public SupplierDetailsDto toDto(){
        final SupplierDetailsDto dto =  SupplierDetailsDto.builder()
                .id(this.getId())
                .name(this.getName())
                .phoneNumber(this.phoneNumber)
                .data(SupplierDetailsDto.Data.builder()
                        .businessDetails(this.businessDetails)
                        .financialDetails(this.financialDetails)
                        .personalDetails(this.personalDetails)
                        .build()
                )
                .build();
        // additionalProperties is set on the DTO after build() rather than through the builder
        // chain.
        dto.setAdditionalProperties(this.getAdditionalProperties());
        return dto;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public FinancialDetails getFinancialDetails() {
        return this.financialDetails;
    }

    public PersonalDetails getPersonalDetails() {
        return this.personalDetails;
    }

    public BusinessDetails getBusinessDetails() {
        return this.businessDetails;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFinancialDetails(final FinancialDetails financialDetails) {
        this.financialDetails = financialDetails;
    }

    public void setPersonalDetails(final PersonalDetails personalDetails) {
        this.personalDetails = personalDetails;
    }

    public void setBusinessDetails(final BusinessDetails businessDetails) {
        this.businessDetails = businessDetails;
    }
}
