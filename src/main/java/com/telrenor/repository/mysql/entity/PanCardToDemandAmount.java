/*
 * Maps pan_card_to_demand_amount rows that tie a pan card and demand id to integer tds, tdsValue
 * and amount figures and a payment request type; Envers keeps a revision history of changes made
 * through Hibernate.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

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

@Entity
@Audited
@Table(name = "pan_card_to_demand_amount")
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"panCard", "tds", "tdsValue", "amount", "demandId", "type"})))
@NoArgsConstructor
@ToString
public class PanCardToDemandAmount extends AbstractIntegerEntity {

    @Column(name = "pan_card")
    private String panCard;

    @Column(name = "tds")
    private int tds;

    @Column(name = "tds_value")
    private int tdsValue;

    @Column(name = "amount")
    private int amount;

    @Column(name = "demand_id")
    private long demandId;

    // Stored as the constant's name, such as ADVANCE, not its numeric id, so renaming a Type
    // constant leaves existing rows unmappable while reordering or renumbering does not.
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private PaymentRequest.Type type;

}
