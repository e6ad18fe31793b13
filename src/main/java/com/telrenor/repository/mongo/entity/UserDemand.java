/*
 * Mongo document in the user_demand collection that links a user and a trip id to a demand, with
 * coupon, credit, fee, price and source data. Lombok generates accessors, a no-argument
 * constructor and an eleven-field all-arguments constructor. The two hand-written constructors
 * call the inherited onSave before filling fields. isCouponEnabledTrip reads the coupon fields.
 */
package com.telrenor.repository.mongo.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.rivigo.vyom.incentive.client.helpers.CouponDemandIdAllocationStatus;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.repository.mysql.entity.UserDemandWithStatus;

import java.beans.ConstructorProperties;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.javers.core.metamodel.annotation.DiffIgnore;
import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@TypeName("user_demand")
@Document(collection = "user_demand")
@NoArgsConstructor
@Data
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"userId", "demandId", "demandMetaId", "couponId", "title", "rivigoCredit", "status", "isBrokerageModelEnabled", "serviceFee", "demandPrice", "source"})))
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class UserDemand extends AbstractStringEntity {

    private static final long serialVersionUID = 6967009790345761611L;

    // Fields marked DiffIgnore are left out of Javers change comparisons.
    @DiffIgnore @Indexed @Field private Integer userId;

    @Indexed @Field private Long demandId;

    @DiffIgnore @Indexed @Field private Long demandMetaId;

    @Field private String couponId;

    @DiffIgnore @Field private String title;

    @Field private Integer rivigoCredit;

    @Field private CouponDemandIdAllocationStatus status;

    // Only the no-argument and hand-written constructors keep this FALSE default; the
    // all-arguments constructor overwrites it with whatever is passed, null included.
    @Field private Boolean isBrokerageModelEnabled = Boolean.FALSE;

    @Field private Integer serviceFee;

    @Field private Integer demandPrice;

    @Field private RequestSourceEnum source;

    // The trip id becomes the document id, so one document exists per trip; coupon, status and
    // price fields stay null.
    public UserDemand (UserDemandWithStatus userDemandWithStatus){
        super.onSave();
        id = userDemandWithStatus.getTripId();
        this.userId = userDemandWithStatus.getUserId();
        this.demandId = userDemandWithStatus.getDemandId();
        this.demandMetaId = userDemandWithStatus.getDemandMetadataId();
    }


    // demandId is not set here, so it stays null until a setter fills it.
    public UserDemand(Integer userId,String tripId,Long demandMetaId,String couponId,String title, RequestSourceEnum source) {
        super.onSave();
        this.userId = userId;
        this.id = tripId;
        this.demandMetaId = demandMetaId;
        this.couponId = couponId;
        this.title = title;
        this.source = source;
    }

    // Both couponId and title must be non-null: a coupon id with a null title returns false.
    public boolean isCouponEnabledTrip(){
        return Objects.nonNull(couponId) && Objects.nonNull(title);
    }
}
