/*
 * Maps one row of user_demand_with_status, which links a user and trip to a demand, its status
 * codes, a truck and a six-character booking id, and converts that row to and from
 * UserDemandWithStatusDto. Lombok generates the accessors, builder and constructors, and Envers
 * records each change as an audited revision. Two derived getters turn the stored integer status
 * codes into enum values.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;
import com.telrenor.common.dto.UserDemandWithStatusDto;
import com.telrenor.common.supply.enums.DemandSupplyStatusEnum;
import com.telrenor.pod.common.enums.PODStatus;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.envers.Audited;

/**
 * The unique constraint allows at most one row per booking_id. The index on demand_status_id
 * supports queries that filter rows by trip status.
 */
@Audited
@FieldDefaults(level = AccessLevel.PRIVATE)
@Table(name = "user_demand_with_status", indexes = {
        @Index(name = "demand_status_id_idx", columnList = "demand_status_id")},
        uniqueConstraints = {
                @UniqueConstraint(columnNames = {"booking_id"})})
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@ToString
@Entity
public class UserDemandWithStatus extends AbstractLongEntity {

    @Column(name = "trip_id")
    String tripId;

    @Column(name = "user_id")
    Integer userId;

    @Column(name = "demand_id")
    Long demandId;

    @Column(name = "demand_metadata_id")
    Long demandMetadataId;

    @Column(name = "demand_status_id")
    Integer demandStatusId;

    @Column(name = "pod_status_id")
    Integer podStatusId;

    @Column(name = "payment_info_id")
    Integer paymentInfoId;

    @Column(name = "accept_price_id")
    Integer acceptPriceId;

    @Column(name = "booking_id", length = 6)
    String bookingId;

    @Column(name = "truck_id")
    Integer truckId;

    @Column(name = "source")
    @Enumerated(EnumType.STRING)
    RequestSourceEnum source;

    @Column(name = "last_activity_time")
    Long lastActivityTime;

    @Column(name = "trip_end_date")
    Long tripEndDate;

    public PODStatus getPodStatus() {
        // A row with no POD code yet reads as TRIP_IN_PROGRESS instead of being looked up.
        if (podStatusId == null) {
            return PODStatus.TRIP_IN_PROGRESS;
        }
        return PODStatus.findByCode(podStatusId);
    }

    // Unlike getPodStatus, there is no default here: the stored id, null included, goes straight
    // to findById.
    public DemandSupplyStatusEnum getTripStatus() {
        return DemandSupplyStatusEnum.findById(demandStatusId);
    }

    // Only ten fields are copied. The id, paymentInfoId, source and lastActivityTime are left
    // unset on the built entity, so they must be set separately if needed.
    public static UserDemandWithStatus fromDto(UserDemandWithStatusDto dto) {
        return UserDemandWithStatus.builder()
                .tripId(dto.getTripId())
                .userId(dto.getUserId())
                .demandId(dto.getDemandId())
                .demandMetadataId(dto.getDemandMetadataId())
                .demandStatusId(dto.getDemandStatusId())
                .podStatusId(dto.getPodStatusId())
                .acceptPriceId(dto.getAcceptPriceId())
                .bookingId(dto.getBookingId())
                .truckId(dto.getTruckId())
                .tripEndDate(dto.getTripEndDate())
                .build();
    }

    // The id and last-updated date come from AbstractLongEntity. The paymentInfoId, source and
    // lastActivityTime fields are not carried into the DTO.
    public UserDemandWithStatusDto toDto() {
        return UserDemandWithStatusDto.builder()
                .id(this.getId())
                .tripId(this.tripId)
                .userId(this.userId)
                .demandId(this.demandId)
                .demandMetadataId(this.demandMetadataId)
                .demandStatusId(this.demandStatusId)
                .podStatusId(this.podStatusId)
                .acceptPriceId(this.acceptPriceId)
                .bookingId(this.bookingId)
                .truckId(this.truckId)
                .lastUpdatedAt(this.getLastUpdatedDate())
                .tripEndDate(this.tripEndDate)
                .build();
    }

}
