/*
 * Audited JPA entity for the constant table holding one name/value string pair per row; Envers
 * keeps a revision history of each change.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "constant")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString
@Audited
public class Constant extends AbstractIntegerEntity {

    /**
     * The Java field is key but maps to the name column, so JPQL queries use key while native SQL
     * uses name.
     */
    @Column(name = "name")
    protected String key;

    @Column(name = "value")
    private String value;

}
