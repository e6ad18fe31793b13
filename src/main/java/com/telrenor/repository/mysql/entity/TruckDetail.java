/*
 * Maps a truck_detail row that ties a user to a truck number, its driver contact, its owner and
 * its registration-certificate verification state, and Hibernate Envers keeps an audit history of
 * its changes. New rows come from two factories: newInstance calls valueOf, which sets the user,
 * truck number, source, active flag and activity time, then adds the driver fields. The fetch
 * methods copy small subsets of the fields into response DTOs. The static fetchTruckDetailDto
 * accepts a null entity and returns an empty DTO for it.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;
import com.telrenor.client.enums.ParivahanRcVehicleType;
import com.telrenor.common.dto.request.MandatoryTruckInfo;
import com.telrenor.common.dto.response.TruckDetailDto;
import com.telrenor.common.dto.response.TruckDetailResponseDto;
import com.telrenor.common.supply.enums.KycErrorCode;
import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;
import com.telrenor.repository.mysql.converter.KycErrorCodeConverter;
import com.telrenor.repository.mysql.converter.KycStatusStringConverter;
import com.telrenor.repository.mysql.converter.ParivahanApiStatusConverter;

import java.beans.ConstructorProperties;
import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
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
 * Lombok builds the all-args constructor from this class's own fields in declaration order, so the
 * 18 ConstructorProperties names must stay in that same order. Inherited fields such as id are not
 * constructor parameters, so adding or reordering a field means editing this list too.
 */
@Entity
@Table(name = "truck_detail")
@Audited
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"userId", "truckNumber", "driverName", "driverPhoneNumber", "truckOwnerId",
        "rcNumber", "truckOwnerName", "truckPurchaseYear", "rcUrl", "rcThumbnailUrl", "rcExpiryDate",
        "vehicleTypeOnRc", "rcErrorCode", "rcVerificationStatus", "parivahanApiStatus",
        "lastRcVerificationTime", "lastActivityTime", "source"})))
@NoArgsConstructor
@ToString(callSuper = true)
public class TruckDetail extends AbstractIntegerEntity {

    @Column(name = "user_id")
    private Integer userId;

    @Column(name = "truck_number")
    private String truckNumber;

    @Column(name = "driver_name")
    private String driverName;

    @Column(name = "driver_phone_number")
    private String driverPhoneNumber;

    @Column(name = "truck_owner_id")
    private Integer truckOwnerId;

    @Column(name = "rc_number")
    private String rcNumber;

    @Column(name="truck_owner_name")
    private String truckOwnerName;

    // The purchase year is kept as text, not as a number.
    @Column(name="truck_purchase_year")
    private String truckPurchaseYear;

    @Column(name = "rc_url")
    private String rcUrl;

    @Column(name = "rc_thumbnail_url")
    private String rcThumbnailUrl;

    @Column(name = "rc_expiry_date")
    private Long rcExpiryDate;

    // EnumType.STRING stores the constant's name, so renaming a ParivahanRcVehicleType constant
    // stops existing rows from loading.
    @Column(name = "vehicle_type_on_rc")
    @Enumerated(EnumType.STRING)
    private ParivahanRcVehicleType vehicleTypeOnRc;

    // The named JPA AttributeConverter maps between the enum and the column value, so the stored
    // form depends on that converter and not on the constant names.
    @Column(name = "rc_error_code")
    @Convert(converter = KycErrorCodeConverter.class)
    private KycErrorCode rcErrorCode;

    @Column(name = "rc_verification_status")
    @Convert(converter = KycStatusStringConverter.class)
    private KYCStatus rcVerificationStatus;

    @Column(name = "parivahan_api_status")
    @Convert(converter = ParivahanApiStatusConverter.class)
    private ParivahanApiResponseStatus parivahanApiStatus;

    @Column(name = "last_rc_verification_time")
    private Long lastRcVerificationTime;

    // The factories set this in epoch milliseconds.
    @Column(name = "last_activity_time")
    private Long lastActivityTime;
    @Column(name = "source")
    @Enumerated(EnumType.STRING)
    private RequestSourceEnum source;

    // Builds an unsaved, active row from the minimum data. The driver name, phone number, owner
    // and RC fields stay null.
    public static TruckDetail valueOf(int userId, String truckNo, RequestSourceEnum source) {
        TruckDetail detail = new TruckDetail();
        detail.setUserId(userId);
        detail.setTruckNumber(truckNo);
        // The active flag comes from the base entity. New rows start active.
        detail.setActive(true);
        detail.setSource(source);
        // The timestamp is milliseconds since the epoch, taken at creation. For example, a truck
        // created one second after the epoch gets 1000.
        detail.setLastActivityTime(Instant.now().toEpochMilli());
        return detail;
    }

    // Calls valueOf so the active flag, source and timestamp logic stays in one place, then adds
    // the driver contact.
    public static TruckDetail newInstance(int userId, String truckNo, String driverName, String driverPhoneNumber, RequestSourceEnum source) {
        TruckDetail truckDetail = valueOf(userId, truckNo, source);
        truckDetail.setDriverName(driverName);
        truckDetail.setDriverPhoneNumber(driverPhoneNumber);
        return truckDetail;
    }

    // A null entity gives a DTO with every field unset instead of a NullPointerException, so
    // callers can skip their own null check.
    public static TruckDetailDto fetchTruckDetailDto(TruckDetail truckDetail) {
        if (truckDetail == null) {
            return new TruckDetailDto();
        } else {
            return truckDetail.fetchTruckDetailDto();
        }
    }

    // id comes from the base entity and stays null until the row is persisted.
    public TruckDetailResponseDto fetchTruckDetailResponseDto() {
        return new TruckDetailResponseDto(this.id, this.truckNumber, this.driverName, this.driverPhoneNumber);

    }

    public MandatoryTruckInfo fetchMandatoryTruckInfo() {
        MandatoryTruckInfo mandatoryTruckInfo = new MandatoryTruckInfo();
        mandatoryTruckInfo.setTruckNumber(getTruckNumber());
        mandatoryTruckInfo.setDriverPhoneNumber(getDriverPhoneNumber());
        mandatoryTruckInfo.setDriverName(getDriverName());
        return mandatoryTruckInfo;
    }

    public TruckDetailDto fetchTruckDetailDto() {
        TruckDetailDto truckDetailDto = new TruckDetailDto();
        truckDetailDto.setDriverName(getDriverName());
        truckDetailDto.setDriverPhoneNumber(getDriverPhoneNumber());
        truckDetailDto.setTruckNumber(getTruckNumber());
        // The truck id is null for an entity that has not been saved yet.
        truckDetailDto.setTruckId(getId());
        return truckDetailDto;
    }
}
