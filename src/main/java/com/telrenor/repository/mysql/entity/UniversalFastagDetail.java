/*
 * Maps a FASTag record belonging to a user in universal_fastag_detail. Lombok generates the
 * accessors, a builder and both constructors, and Hibernate Envers keeps a revision history of
 * changes. Two static factories build instances: getInstance sets the core fields with a given
 * truck count, and tagInstance reuses it with a count of 1 before adding the tag id, bar code and
 * vehicle class.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractLongEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

/**
 * Equality and hash code include the superclass state as well as the fields declared below.
 */
@Table(name = "universal_fastag_detail")
@Entity
@Audited
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode( callSuper = true )
public class UniversalFastagDetail extends AbstractLongEntity {

    public static UniversalFastagDetail tagInstance(int userId, String vehicleNo,
                                                    String fastagId, String provider,
                                                    String tagId, String barCode,
                                                    String vehicleClass) {
        // Truck count is fixed at 1 for a single tag. The remaining three fields are set
        // afterwards, so getInstance stays usable for records that lack them.
        UniversalFastagDetail universalFastagDetail = UniversalFastagDetail
                .getInstance(userId, vehicleNo, fastagId, provider, 1);
        universalFastagDetail.setBarCode(barCode);
        universalFastagDetail.setTagId(tagId);
        universalFastagDetail.setVehicleClass(vehicleClass);
        return universalFastagDetail;
    }

    public static UniversalFastagDetail getInstance(int userId, String vehicleNo,
                                                    String fastagId, String provider, Integer truckCount) {
        // tagId, barCode and vehicleClass stay null here. The int userId is boxed on assignment,
        // so this path never leaves userId null.
        UniversalFastagDetail universalFastagDetail = new UniversalFastagDetail();
        universalFastagDetail.setUserId(userId);
        universalFastagDetail.setVehicleNo(vehicleNo);
        universalFastagDetail.setFastagId(fastagId);
        universalFastagDetail.setProvider(provider);
        universalFastagDetail.setTruckCount(truckCount);
        return universalFastagDetail;
    }





    /**
     * Bean Validation rejects a null here when the entity is validated, and a builder or setter
     * can still produce one.
     */
    @Column(name = "user_id")
    @NotNull
    private Integer userId;

    @Column(name = "vehicle_no")
    private String  vehicleNo;

    @Column(name = "fastag_id")
    private String  fastagId;

    @Column(name = "truck_count")
    private Integer truckCount;

    @Column(name = "provider")
    private String  provider;

    @Column(name = "tag_id")
    private String  tagId;

    @Column(name = "bar_code")
    private String  barCode;

    @Column(name = "vehicle_class")
    private String  vehicleClass;

}
