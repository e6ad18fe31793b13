/*
 * Maps one row of the owner_detail table to a JPA entity holding a name, phone number, pan card
 * and aadhar card values, a nullable Double tds, and a URL plus thumbnail URL for each of the
 * three documents. Lombok generates the accessors, toString, the no-arg constructor JPA needs and
 * an all-args constructor.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "owner_detail")
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"name", "panCard", "tds", "aadharCard", "aadharCardUrl", "panCardUrl", "tdsUrl", "panCardThumbnailUrl", "tdsThumbnailUrl", "aadharCardThumbnailUrl", "phoneNumber"})))
@NoArgsConstructor
@ToString
public class OwnerDetail extends AbstractIntegerEntity {

    @Column(name = "name")
    private String name;

    @Column(name = "pan_card")
    private String panCard;

    @Column(name = "tds")
    private Double tds;

    @Column(name = "aadhar_card")
    private String aadharCard;

    @Column(name = "aadhar_card_url")
    private String aadharCardUrl;

    @Column(name = "pan_card_url")
    private String panCardUrl;

    @Column(name = "tds_url")
    private String tdsUrl;

    @Column(name = "pan_card_thumbnail_url")
    private String panCardThumbnailUrl;

    @Column(name = "tds_thumbnail_url")
    private String tdsThumbnailUrl;

    @Column(name = "aadhar_card_thumbnail_url")
    private String aadharCardThumbnailUrl;

    @Column(name = "phone_number")
    private String phoneNumber;
}
