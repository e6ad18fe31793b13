/*
 * Maps the truck_accessory_transaction table as an abstract, audited base whose subclasses share
 * that one table and each pick their own item subtype. toDto and fromDto copy the scalar columns
 * between the entity and TruckAccessoryTransactionDto, and extra fields pass through the base
 * class helpers. Line items live in the items set and link back through each item's transaction
 * field. The fetch methods aggregate over that set.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionDto;
import com.rivigo.fleet.common.dto.accessory.TruckAccessoryTransactionItemDto;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.common.convertor.EntityDtoConverter;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionStatus;
import com.telrenor.common.dto.enums.TruckAccessoryTransactionType;
import com.telrenor.common.dto.enums.TruckAccessoryType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;
import org.springframework.util.CollectionUtils;

@Entity
@Table(name = "truck_accessory_transaction")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@Audited
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public abstract class TruckAccessoryTransaction<ItemType extends TruckAccessoryTransactionItem> extends
    AbstractEntityWithExtraFields<TruckAccessoryTransactionExtraFields> implements
    EntityDtoConverter<TruckAccessoryTransaction, TruckAccessoryTransactionDto> {

  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryTransactionStatus status;

  @Column(name = "user_id")
  private Integer userId;

  @Column(name = "type")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryTransactionType transactionType;

  @Column(name = "creation_source")
  @Enumerated(EnumType.STRING)
  private RequestSourceEnum creationSource;

  @Column(name = "voucher_code")
  private String voucherCode;

  @Column(name = "transaction_date")
  private Long transactionDate;

  @Column(name = "consent_form_url")
  private String consentFormUrl;

  /**
   * The item's transaction field owns the foreign key, so an item gets its transaction_id only
   * when that field is set. Cascading covers persist and merge only, so dropping an item from this
   * set or deleting the transaction does not delete item rows.
   */
  @OneToMany(mappedBy = "transaction", cascade = {CascadeType.PERSIST, CascadeType.MERGE}, targetEntity = TruckAccessoryTransactionItem.class)
  protected Set<ItemType> items = new HashSet<>();

  /**
   * Sets only the type; status, dates and the other columns stay null until assigned.
   */
  public TruckAccessoryTransaction(
      TruckAccessoryTransactionType transactionType) {
    this.transactionType = transactionType;
  }

  /**
   * Items are not copied into the dto, and id and createdDate come from inherited fields.
   */
  protected TruckAccessoryTransactionDto toDto() {
    return withExtraFieldsAdded(
        TruckAccessoryTransactionDto.builder()
            .transactionId(id)
            .status(status)
            .supplierUserId(userId)
            .transactionType(transactionType)
            .creationSource(creationSource)
            .voucherCode(voucherCode)
            .transactionDate(transactionDate)
            .createdDate(createdDate)
            .consentFormUrl(consentFormUrl)
            .build());
  }

  protected TruckAccessoryTransaction fromDto(TruckAccessoryTransactionDto dto) {
    userId = dto.getSupplierUserId();
    transactionType = dto.getTransactionType();
    creationSource = dto.getCreationSource();
    voucherCode = dto.getVoucherCode();
    transactionDate = dto.getTransactionDate();
    consentFormUrl = dto.getConsentFormUrl();
    transactionDate = dto.getTransactionDate();
    status = dto.getStatus();
    assignExtraFieldsFromMap(dto.getExtraFieldsData());
    // Without an item list, build a single item from the dto's flat fields
    if (CollectionUtils.isEmpty(dto.getItems())) {
      dto.setItems(Collections
          .singletonList(TruckAccessoryTransactionItemDto.builder().numDevices(dto.getNumDevices())
              .truckAccessoryType(dto.getTruckAccessoryType()).vendorId(dto.getVendorId())
              .totalPrice(dto.getTotalPrice()).unitPrice(dto.getUnitPrice())
              .vendorName(dto.getVendorName())
              .truckNumbers(dto.getTruckNumbers()).build()));
    }
    return this;
  }

  /**
   * Builds one extra-field row that points back at this transaction. fieldType must exactly match
   * a TruckAccessoryTransactionExtraField constant name, because the row's constructor resolves it
   * with valueOf, which throws IllegalArgumentException otherwise.
   */
  @Override
  public TruckAccessoryTransactionExtraFields constructExtraField(String fieldType,
      Object fieldValue) {
    return new TruckAccessoryTransactionExtraFields(fieldType, fieldValue, this);
  }

  /**
   * Unboxes each item's device count. An empty set gives 0, and items with 2 and 3 devices give 5.
   * Any item with a null count throws NullPointerException.
   */
  public Integer fetchTotalDevices() {
    return getItems().stream()
        .mapToInt(TruckAccessoryTransactionItem::getNumDevices).sum();
  }

  /**
   * Returns one entry per item, so duplicates are kept. The order follows HashSet iteration, which
   * for identity-hashed items is not fixed between runs.
   */
  public List<TruckAccessoryType> fetchAllAccessoryTypes() {
    return getItems().stream().map(TruckAccessoryTransactionItem::getTruckAccessoryType)
        .collect(Collectors.toList());
  }

  /**
   * Works the same way as the accessory types: one vendor id per item, duplicates kept, no fixed
   * order.
   */
  public List<Long> fetchAllVendors() {
    return getItems().stream().map(TruckAccessoryTransactionItem::getVendorId)
        .collect(Collectors.toList());
  }

}
