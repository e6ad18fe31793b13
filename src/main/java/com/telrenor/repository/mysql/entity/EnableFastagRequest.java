/*
 * JPA entity for the enable_fastag_requests table, recording that a user asked for one truck to be
 * enabled, plus a flag for whether that request has been passed to the provider. The unique
 * constraint on user_id and truck_number allows at most one row per user and truck pair.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@Entity
@Table(name = "enable_fastag_requests", uniqueConstraints = {
        @UniqueConstraint(name = "unique_user_to_truck_mapping", columnNames = { "user_id", "truck_number" }) })
public class EnableFastagRequest extends AbstractIntegerEntity {

    @NotNull
    @Column(name = "user_id")
    private int userId;

    @NotNull
    @Column(name = "truck_number")
    @Pattern(regexp = "^[A-Z]{2}[0-9]{1,2}[A-Z]{0,3}[0-9]{4}$", message = "Truck number invalid")
    private String truckNumber;

    // Boxed Boolean, so @NotNull makes validation reject a request built without setting this
    // flag.
    @NotNull
    @Column(name = "sent_to_provider")
    private Boolean sentToProvider;
}
