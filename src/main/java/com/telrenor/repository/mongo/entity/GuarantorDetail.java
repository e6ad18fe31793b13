/*
 * Stores a guarantor named for a supply user in the guarantor_detail collection, tagged with the
 * source of the request. It converts to and from GuarantorDetailDto. fromDto fills the class's own
 * fields through the builder and sets the base-class id afterwards. toDtoObject copies every field
 * back except the source.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.GuarantorDetailDto;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "guarantor_detail")
@TypeName("guarantor_detail")
@lombok.Getter
@lombok.Setter
@lombok.ToString(callSuper = true)
@lombok.Builder
@lombok.AllArgsConstructor(access = lombok.AccessLevel.PACKAGE)
public class GuarantorDetail extends AbstractStringEntity {

  private static final long serialVersionUID = 6609194300705204297L;

  private RequestSourceEnum source;

  /**
   * The index is not unique, so one supply user can have several guarantors.
   */
  @NotNull @Indexed private Integer supplyUserId;

  @NotNull private String name;

  /**
   * Uses the same ten-digit pattern as drivers, but the index is not unique, so several guarantors
   * may share a number.
   */
  @Indexed
  @Pattern(regexp = "[1-9]{1}[0-9]{9}$", message = "PHONE_NUMBER_INVALID")
  private String phoneNumber;

  @NotNull private String address;

  @NotNull private String designation;

  @NotNull private String relation;

  public static GuarantorDetail fromDto(
      GuarantorDetailDto guarantorDetailDto, RequestSourceEnum source) {
    GuarantorDetail guarantorDetail =
        GuarantorDetail.builder()
            .supplyUserId(guarantorDetailDto.getSupplyUserId())
            .name(guarantorDetailDto.getName())
            .phoneNumber(guarantorDetailDto.getPhoneNumber())
            .address(guarantorDetailDto.getAddress())
            .designation(guarantorDetailDto.getDesignation())
            .relation(guarantorDetailDto.getRelation())
            .source(source)
            .build();
    // The id belongs to the base entity, which the builder does not cover, so it is set after
    // build; a null DTO id leaves it null.
    guarantorDetail.setId(guarantorDetailDto.getId());
    return guarantorDetail;
  }

  public GuarantorDetailDto toDtoObject() {
    GuarantorDetailDto guarantorDetailDto =
        GuarantorDetailDto.builder()
            .id(this.getId())
            .name(this.name)
            .address(this.address)
            .designation(this.designation)
            .relation(this.relation)
            .phoneNumber(this.phoneNumber)
            .supplyUserId(this.supplyUserId)
            .build();
    return guarantorDetailDto;
  }
}
