/*
 * JPA entity for the exit_list table that adds a single enum column to the name and integer id
 * inherited from AbstractNamedIntegerEntity.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractNamedIntegerEntity;
import com.telrenor.repository.mysql.entity.enums.ExitType;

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

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "exit_list")
public class ExitList extends AbstractNamedIntegerEntity {

    /**
     * The MySQL column is an enum with the one value TEST, and EnumType.STRING writes the
     * constant's name, so only a constant named TEST fits this column.
     */
    @Column(name = "exit_type", columnDefinition = "enum('TEST')")
    @Enumerated(EnumType.STRING)
    private ExitType exitType;

}
