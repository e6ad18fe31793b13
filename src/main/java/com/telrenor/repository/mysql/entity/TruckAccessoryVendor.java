/*
 * Maps truck_accessory_vendor, a named supplier tied to one accessory type. It converts both ways
 * with TruckAccessoryVendorDto and carries extra fields through the base class helpers.
 */
package com.telrenor.repository.mysql.entity;

import com.rivigo.fleet.common.dto.accessory.TruckAccessoryVendorDto;
import com.telrenor.common.convertor.EntityDtoConverter;
import com.telrenor.common.dto.enums.TruckAccessoryType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "truck_accessory_vendor")
@Audited
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TruckAccessoryVendor extends AbstractEntityWithExtraFields<TruckAccessoryVendorExtraFields> implements EntityDtoConverter<TruckAccessoryVendor, TruckAccessoryVendorDto> {

  @Column(name = "name")
  private String name;

  @Column(name = "accessory_type")
  @Enumerated(EnumType.STRING)
  private TruckAccessoryType truckAccessoryType;

  @Override
  public TruckAccessoryVendorDto convertToDto() {
    TruckAccessoryVendorDto dto = TruckAccessoryVendorDto.builder()
        .id(id)
        .name(name)
        .truckAccessoryType(truckAccessoryType)
        .build();
    return withExtraFieldsAdded(dto);
  }

  @Override
  public TruckAccessoryVendor convertFromDto(TruckAccessoryVendorDto dto) {
    // The id is copied as well, so the entity takes whatever row id the dto carries, null
    // included.
    id = dto.getId();
    name = dto.getName();
    truckAccessoryType = dto.getTruckAccessoryType();
    assignExtraFieldsFromMap(dto.getExtraFieldsData());
    return this;
  }

  @Override
  protected TruckAccessoryVendorExtraFields constructExtraField(String fieldType, Object fieldValue) {
    return new TruckAccessoryVendorExtraFields(fieldType, fieldValue, this);
  }

}
