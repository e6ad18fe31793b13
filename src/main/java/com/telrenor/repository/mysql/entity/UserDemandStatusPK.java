/*
 * Composite key pairing a demand id with a user id; @Data supplies the value-based equals and
 * hashCode a key needs.
 */
package com.telrenor.repository.mysql.entity;

import java.io.Serializable;

import javax.persistence.Column;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserDemandStatusPK implements Serializable {

    private static final long serialVersionUID = -9172766847406672922L;

    @Column(name = "demand_id")
    private long demandId;

    @Column(name = "user_id")
    private int userId;
}
