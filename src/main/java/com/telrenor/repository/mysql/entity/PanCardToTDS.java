/*
 * Maps pan_card_to_tds rows recording an integer tds for each pan card and financial year, with
 * Envers auditing changes to them.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "pan_card_to_tds", uniqueConstraints = {
        @UniqueConstraint(columnNames = {"pan_card", "financial_year"})
})
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"panCard", "tds", "financialYear"})))
@NoArgsConstructor
@ToString
public class PanCardToTDS extends AbstractIntegerEntity {

    @Column(name = "pan_card")
    private String panCard;

    @Column(name = "tds")
    private int tds;

    @Column(name = "financial_year")
    private int financialYear;

}
