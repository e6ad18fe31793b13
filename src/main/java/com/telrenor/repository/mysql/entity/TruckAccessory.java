/*
 * Persists one truck accessory as a row of truck_accessory, audited by Hibernate Envers so each
 * change is kept as a revision, and converts it to and from TruckAccessoryDto. Scalar columns are
 * copied field by field in both directions. Extra fields travel through the inherited
 * withExtraFieldsAdded and assignExtraFieldsFromMap, which build child TruckAccessoryExtraFields
 * rows through constructExtraField.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryDto;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.convertor.EntityDtoConverter;
import com.telrenor.common.dto.enums.TruckAccessoryState;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
import com.telrenor.common.dto.enums.TruckAccessoryType;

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

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "truck_accessory")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TruckAccessory extends AbstractEntityWithExtraFields<TruckAccessoryExtraFields>
    implements EntityDtoConverter<TruckAccessory, TruckAccessoryDto> {

  /**
   * Maps to column unique_identifier_id; neither convertToDto nor convertFromDto reads or writes
   * it, so it only changes through the setter or the builder.
   */
  @Column(name = "unique_identifier_id")
  private String businessId;

  @Column(name = "truck_id")
  private Integer truckId;

  @Column(name = "user_id", nullable = false)
  private Integer userId;

  /**
   * The enum columns in this class are stored by constant name, so renaming a constant of
   * RequestSourceEnum, TruckAccessoryType, TruckAccessoryTransactionType or TruckAccessoryState
   * leaves existing rows unreadable.
   */
  @Column(name = "creation_source", nullable = false)
  @Enumerated(EnumType.STRING)
  private RequestSourceEnum creationSource;

  @Column(name = "vendor_id", nullable = false)
  private Long vendorId;

  @Column(name = "type", nullable = false)
  @Enumerated(EnumType.STRING)
  private TruckAccessoryType type;

  @Column(name = "install_date")
  private Long installDate;

  @Column(name = "transaction_id")
  private Long transactionId;

  @Column(name = "transaction_type")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryTransactionType transactionType;

  @Column(name = "state")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryState state;

  @Override
  public TruckAccessoryDto convertToDto() {
    // The DTO's supplierUserId is filled from userId.
    return withExtraFieldsAdded(
        TruckAccessoryDto.builder()
            .creationSource(creationSource)
            .supplierUserId(userId)
            .truckId(truckId)
            .type(type)
            .vendorId(vendorId)
            .installDate(installDate)
            .transactionId(transactionId)
            .transactionType(transactionType)
            .state(state)
            .build());
  }

  /**
   * Overwrites this entity's fields in place and returns this, so it can fill either a new entity
   * or one already loaded. Every DTO value is copied even when it is null, so a null in the DTO
   * clears the stored value.
   */
  @Override
  public TruckAccessory convertFromDto(TruckAccessoryDto dto) {
    this.truckId = dto.getTruckId();
    this.userId = dto.getSupplierUserId();
    this.creationSource = dto.getCreationSource();
    this.vendorId = dto.getVendorId();
    this.type = dto.getType();
    this.installDate = dto.getInstallDate();
    this.transactionId = dto.getTransactionId();
    this.transactionType = dto.getTransactionType();
    this.state = dto.getState();

    // Extra fields are applied after the scalar columns, from the DTO's extra-field map.
    assignExtraFieldsFromMap(dto.getExtraFieldsData());
    return this;
  }

  /**
   * Callback for the inherited extra-field handling; each extra field becomes a child row that
   * points back to this accessory.
   */
  @Override
  protected TruckAccessoryExtraFields constructExtraField(String fieldType, Object fieldValue) {
    return new TruckAccessoryExtraFields(fieldType, fieldValue, this);
  }
}
