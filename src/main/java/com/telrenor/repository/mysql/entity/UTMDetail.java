/*
 * Maps one row of utm_detail, recording the UTM source, campaign and content that came with a
 * request tied to a phone number, together with the request source and a creation value. Instances
 * come from the no-argument constructor used by JPA, from the seven-argument constructor, or from
 * the nested builder, whose build() passes its current values straight into that constructor.
 * Nothing in the class checks the columns marked not-null, so a missing value is only caught at
 * persistence time, not when the object is constructed.
 */
package com.telrenor.repository.mysql.entity;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "utm_detail")
public class UTMDetail {

    /**
     * The database assigns the id on insert. As a primitive int, it reads 0 on any instance not
     * yet saved, including one built without calling id().
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int     id;

    /**
     * Four columns are declared not-null: this one, utmSource, requestSource and createdDate.
     * utmCampaign and utmContent may be null.
     */
    @Column(nullable = false, name = "phone_number")
    private String  phoneNumber;

    @Column(nullable = false, name = "utm_source")
    private String  utmSource;

    @Column(nullable = false, name = "request_source")
    private String  requestSource;

    @Column(name = "utm_campaign")
    private String  utmCampaign;

    @Column(name = "utm_content")
    private String  utmContent;

    /**
     * Boxed Long, so a builder that never calls createdDate() leaves null here, which the not-null
     * column then refuses.
     */
    @Column(nullable = false, name = "created_date")
    private Long    createdDate;

    public UTMDetail() {
    }

    public static UTMDetailBuilder builder() {
        return new UTMDetailBuilder();
    }

    public int getId() {
        return this.id;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getUtmSource() {
        return this.utmSource;
    }

    public String getRequestSource() { return this.requestSource; }

    public String getUtmCampaign() {
        return this.utmCampaign;
    }

    public String getUtmContent() {
        return this.utmContent;
    }

    public Long getCreatedDate() {
        return this.createdDate;
    }


    public void setId(final int id) {
        this.id = id;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUtmSource(final String utmSource) {
        this.utmSource = utmSource;
    }

    public void setRequestSource(final String requestSource) {
        this.requestSource = requestSource;
    }

    public void setUtmCampaign(final String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmContent(final String utmContent) {
        this.utmContent = utmContent;
    }

    public void setCreatedDate(final Long createdDate) {
        this.createdDate = createdDate;
    }

    public String toString() {
        return "UTMDetail(id=" + this.getId() + ", phoneNumber=" + this.getPhoneNumber() + ", utmSource=" + this.getUtmSource() + ", requestSource=" + this.getRequestSource() +  ", utmCampaign=" + this.getUtmCampaign() + ", utmContent=" + this.getUtmContent() + ", createdDate=" + this.getCreatedDate() + ")";
    }

    /**
     * ConstructorProperties names the parameters in order so that tools reading java.beans
     * metadata can map properties onto this constructor. The list must be kept in step with the
     * parameter list whenever either changes.
     */
    @ConstructorProperties({"id", "phoneNumber", "utmSource", "requestSource", "utmCampaign", "utmContent", "createdDate"})
    public UTMDetail(final int id, final String phoneNumber, final String utmSource, final String requestSource, final String utmCampaign, final String utmContent, final Long createdDate) {
        this.id                 = id;
        this.phoneNumber        = phoneNumber;
        this.utmSource          = utmSource;
        this.requestSource      = requestSource;
        this.utmCampaign        = utmCampaign;
        this.utmContent         = utmContent;
        this.createdDate        = createdDate;
    }

    /**
     * Collects values through chained calls, each storing one field and returning the same
     * builder. build() can be called repeatedly, and each call produces a new entity from the
     * values held at that moment.
     */
    public static class UTMDetailBuilder {
        private int  id;
        private String  phoneNumber;
        private String  utmSource;
        private String  requestSource;
        private String  utmCampaign;
        private String  utmContent;
        private Long    createdDate;

        /**
         * Package-private, so code outside the package gets a builder only through
         * UTMDetail.builder().
         */
        UTMDetailBuilder() {
        }

        public UTMDetailBuilder id(final int id) {
            this.id = id;
            return this;
        }

        public UTMDetailBuilder phoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public UTMDetailBuilder utmSource(final String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public UTMDetailBuilder requestSource(final String requestSource) {
            this.requestSource = requestSource;
            return this;
        }

        public UTMDetailBuilder utmCampaign(final String utmCampaign) {
            this.utmCampaign = utmCampaign;
            return this;
        }

        public UTMDetailBuilder utmContent(final String utmContent) {
            this.utmContent = utmContent;
            return this;
        }

        public UTMDetailBuilder createdDate(final Long createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        /**
         * Unset fields pass through as their defaults, 0 for id and null for the rest. For
         * example, builder().phoneNumber(p).build() leaves utmSource, requestSource and
         * createdDate null.
         */
        public UTMDetail build() {
            return new UTMDetail(this.id, this.phoneNumber, this.utmSource, this.requestSource, this.utmCampaign, this.utmContent, this.createdDate);
        }

        public String toString() {
            return "UTMDetail.UTMDetailBuilder(id=" + this.id + ", phoneNumber=" + this.phoneNumber + ", utmSource=" + this.utmSource + ", requestSource=" + this.requestSource + ", utmCampaign=" + this.utmCampaign + ", utmContent=" + this.utmContent + ", createdDate=" + this.createdDate + ")";
        }
    }
}
