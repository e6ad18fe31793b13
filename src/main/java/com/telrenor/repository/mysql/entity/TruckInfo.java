/*
 * Maps a truck_info row that holds a truck's vehicle type, size, chassis number, RC document links
 * and verification status, make and GPS details, and Envers audits its changes. fromDto and toDto
 * convert to and from TruckInfoDetailDto. Neither of them copies the chassis number, the RC URLs
 * or the verification status, so those values are lost on a round trip through the DTO.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.common.dto.TruckInfoDetailDto;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

/**
 * The 12 ConstructorProperties names must follow the field declaration order that Lombok uses for
 * the all-args constructor.
 */
@Audited
@Entity
@Table(name = "truck_info")
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"truckNumber", "vehicleTypeId", "vehicleLength", "vehicleWeight",
        "chassisNumber", "rcUrl", "rcThumbnailUrl", "rcVerificationStatus", "specialMake", "gpsCompanyName", "hasGPS", "isSupplierOwnerOfTruck"})))
@NoArgsConstructor
@ToString(callSuper = true)
public class TruckInfo extends AbstractIntegerEntity {

    @Column(name = "truck_number")
    private String truckNumber;

    @Column(name = "vehicle_type_id")
    private Integer vehicleTypeId;

    @Column(name = "vehicle_length")
    private String vehicleLength;

    @Column(name = "vehicle_weight")
    private String vehicleWeight;

    @Column(name = "chassis_number")
    private String chassisNumber;

    @Column(name = "rc_url")
    private String rcUrl;

    @Column(name = "rc_thumbnail_url")
    private String rcThumbnailUrl;

    // The value is stored by constant name, and the column definition admits only the four listed
    // names. A KYCStatus constant outside that set would not match the column.
    @Enumerated(EnumType.STRING)
    @Column(name = "rc_verification_status",
            columnDefinition = "enum('NOT_INITIATED','PENDING','COMPLETED','ERRORS')")
    private KYCStatus rcVerificationStatus;

    @Column(name = "special_make")
    private String specialMake;

    @Column(name = "gps_company_name")
    private String gpsCompanyName;

    // A one-bit column backs a Boolean wrapper, so null stays possible alongside true and false.
    @Column(name = "has_gps", columnDefinition = "BIT", length = 1)
    private Boolean hasGPS;

    // The column name differs from the field name. The DTO exposes this value as
    // supplierOwnerOfTruck.
    @Column(name = "is_owner_supplier", columnDefinition = "BIT", length = 1)
    private Boolean isSupplierOwnerOfTruck;

    // The DTO must not be null because its getters are called directly. The chassis number, RC
    // URLs and verification status are left null on the result.
    public static TruckInfo fromDto(TruckInfoDetailDto dto) {
        TruckInfo truckInfo = new TruckInfo();
        // The id is copied only when present. A DTO without an id gives a new, unsaved entity, and
        // one with an id gives an entity that carries that id.
        if (dto.getId() != null) {
            truckInfo.setId(dto.getId());
        }
        truckInfo.setTruckNumber(dto.getTruckNumber());
        truckInfo.setVehicleTypeId(dto.getVehicleTypeId());
        truckInfo.setVehicleLength(dto.getVehicleLength());
        truckInfo.setVehicleWeight(dto.getVehicleWeight());
        truckInfo.setSpecialMake(dto.getSpecialMake());
        truckInfo.setGpsCompanyName(dto.getGpsCompanyName());
        truckInfo.setIsSupplierOwnerOfTruck(dto.getSupplierOwnerOfTruck());
        truckInfo.setHasGPS(dto.getHasGps());
        return truckInfo;
    }

    public TruckInfoDetailDto toDto() {
        // The builder receives only id, type, length, weight, make, GPS company and GPS flag. Truck
        // number and the owner flag are set afterwards through setters.
        TruckInfoDetailDto dto = TruckInfoDetailDto.builder()
                .id(this.getId())
                .vehicleTypeId(this.getVehicleTypeId())
                .vehicleLength(this.getVehicleLength())
                .vehicleWeight(this.getVehicleWeight())
                .specialMake(this.getSpecialMake())
                .gpsCompanyName(this.getGpsCompanyName())
                .hasGps(this.getHasGPS())
                .build();
        dto.setTruckNumber(this.getTruckNumber());
        dto.setSupplierOwnerOfTruck(this.getIsSupplierOwnerOfTruck());
        return dto;

    }
}
