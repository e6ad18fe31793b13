/*
 * JPA entity for the feature_map table, describing one entry with its icon and link URLs, display
 * order, highlight text, type, role and app version bounds. All fields are plain nullable columns
 * with no logic of their own.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractNamedIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "feature_map")
public class FeatureMap extends AbstractNamedIntegerEntity {

    @Column(name = "icon_url")
    private String iconUrl;

    @Column(name = "link_url")
    private String linkUrl;

    @Column(name = "system")
    private Integer system;

    /**
     * App version and max app version are stored as plain integers; nothing in this class compares
     * them or checks that one is below the other.
     */
    @Column(name = "app_version")
    private Integer appVersion;

    @Column(name = "max_app_version")
    private Integer maxAppVersion;

    @Column(name = "display_order")
    private Integer displayOrder;

    /**
     * Stored as a single free-form string; this class does not parse or split it.
     */
    @Column(name = "mandatory_fields")
    private String mandatoryFields;

    @Column(name = "highlight_text")
    private String highlightText;

    @Column(name = "feature_type")
    private Integer featureType;

    /**
     * The Java name roleId maps to the column role, so queries written in JPQL must use roleId.
     */
    @Column(name = "role")
    private Integer roleId;

}
