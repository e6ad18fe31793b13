/*
 * Maps one row of the truck_owner table to a JPA entity. Each row holds an owner's name, phone
 * number and city, links to three identity documents with a thumbnail link for each, a KYC
 * verification status per document, and an owner id. The class has no logic beyond field access.
 * Callers create it either empty or with the six document links, fill the other fields through
 * setters, and the persistence layer reads and writes the columns named in the annotations. Each
 * document has its own URL, thumbnail URL and status, so the three statuses can change
 * independently of one another.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.base.common.KYCStatus;
import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

@Entity
@Table(name = "truck_owner")
public class TruckOwner extends AbstractIntegerEntity {

    @Column(name = "name")
    private String name;

    @Column(name = "phone_number")
    private String phoneNumber;

    @Column(name = "city")
    private String city;

    @Column(name = "pan_card_url")
    private String panCardUrl;

    @Column(name = "tds_url")
    private String tdsUrl;

    @Column(name = "aadhar_card_url")
    private String aadharCardUrl;

    @Column(name = "pan_card_thumbnail_url")
    private String panCardThumbnailUrl;

    @Column(name = "tds_thumbnail_url")
    private String tdsThumbnailUrl;

    @Column(name = "aadhar_card_thumbnail_url")
    private String aadharCardThumbnailUrl;

    /**
     * Stored as the KYCStatus constant's name, not its ordinal, so renaming a constant leaves
     * existing rows holding a value the mapping can no longer read. The columnDefinition fixes the
     * MySQL enum to four names. It only shapes a schema the provider generates, and a KYCStatus
     * constant outside that list would not fit such a column.
     */
    @Column(name = "pan_card_verification_status",
            columnDefinition = "enum('NOT_INITIATED','PENDING','COMPLETED','ERRORS')")
    @Enumerated(EnumType.STRING)
    private KYCStatus panCardVerificationStatus;

    /**
     * Same mapping as the PAN card status. The three statuses are separate columns, and nothing in
     * this class ties one to another.
     */
    @Column(name = "tds_verification_status",
            columnDefinition = "enum('NOT_INITIATED','PENDING','COMPLETED','ERRORS')")
    @Enumerated(EnumType.STRING)
    private KYCStatus tdsVerificationStatus;

    @Column(name = "aadhar_card_verification_status",
            columnDefinition = "enum('NOT_INITIATED','PENDING','COMPLETED','ERRORS')")
    @Enumerated(EnumType.STRING)
    private KYCStatus aadharCardVerificationStatus;

    /**
     * Boxed Integer, so an owner id that was never set stays null rather than 0.
     */
    @Column(name = "owner_id")
    private Integer ownerId;

    /**
     * Fills only the six document and thumbnail links; name, phone number, city, owner id and all
     * three verification statuses stay null until set. Positional callers must pass the PAN, TDS
     * and Aadhar URLs first, then the three thumbnails in that same order, even though the body
     * assigns them in a different order.
     */
    public TruckOwner(final String panCardUrl, final String tdsUrl, final String aadharCardUrl,
                      final String panCardThumbnailUrl, final String tdsThumbnailUrl,
                      final String aadharCardThumbnailUrl) {
        this.panCardUrl                 = panCardUrl;
        this.tdsUrl                     = tdsUrl;
        this.aadharCardUrl              = aadharCardUrl;
        this.aadharCardThumbnailUrl     = aadharCardThumbnailUrl;
        this.panCardThumbnailUrl        = panCardThumbnailUrl;
        this.tdsThumbnailUrl            = tdsThumbnailUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getCity() {
        return this.city;
    }

    public String getPanCardUrl() {
        return this.panCardUrl;
    }

    public String getTdsUrl() {
        return this.tdsUrl;
    }

    public String getAadharCardUrl() {
        return this.aadharCardUrl;
    }

    public String getPanCardThumbnailUrl() {
        return this.panCardThumbnailUrl;
    }

    public String getTdsThumbnailUrl() {
        return this.tdsThumbnailUrl;
    }

    public String getAadharCardThumbnailUrl() {
        return this.aadharCardThumbnailUrl;
    }

    public KYCStatus getPanCardVerificationStatus() {
        return this.panCardVerificationStatus;
    }

    public KYCStatus getTdsVerificationStatus() {
        return this.tdsVerificationStatus;
    }

    public KYCStatus getAadharCardVerificationStatus() {
        return this.aadharCardVerificationStatus;
    }

    public Integer getOwnerId() {
        return this.ownerId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setPanCardUrl(final String panCardUrl) {
        this.panCardUrl = panCardUrl;
    }

    public void setTdsUrl(final String tdsUrl) {
        this.tdsUrl = tdsUrl;
    }

    public void setAadharCardUrl(final String aadharCardUrl) {
        this.aadharCardUrl = aadharCardUrl;
    }

    public void setPanCardThumbnailUrl(final String panCardThumbnailUrl) {
        this.panCardThumbnailUrl = panCardThumbnailUrl;
    }

    public void setTdsThumbnailUrl(final String tdsThumbnailUrl) {
        this.tdsThumbnailUrl = tdsThumbnailUrl;
    }

    public void setAadharCardThumbnailUrl(final String aadharCardThumbnailUrl) {
        this.aadharCardThumbnailUrl = aadharCardThumbnailUrl;
    }

    public void setPanCardVerificationStatus(final KYCStatus panCardVerificationStatus) {
        this.panCardVerificationStatus = panCardVerificationStatus;
    }

    public void setTdsVerificationStatus(final KYCStatus tdsVerificationStatus) {
        this.tdsVerificationStatus = tdsVerificationStatus;
    }

    public void setAadharCardVerificationStatus(final KYCStatus aadharCardVerificationStatus) {
        this.aadharCardVerificationStatus = aadharCardVerificationStatus;
    }

    public void setOwnerId(final Integer ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * JPA needs a no-argument constructor to instantiate rows it loads. It has to be written out
     * because declaring the six-argument constructor removes the default one.
     */
    public TruckOwner() {
    }

    /**
     * Joins super.toString() with every field read through its getter, so any field still unset
     * prints as the text null.
     */
    public String toString() {
        return "TruckOwner(super=" + super.toString() + ", name=" + this.getName() + ", phoneNumber=" + this.getPhoneNumber() + ", city=" + this.getCity() + ", panCardUrl=" + this.getPanCardUrl() + ", tdsUrl=" + this.getTdsUrl() + ", aadharCardUrl=" + this.getAadharCardUrl() + ", panCardThumbnailUrl=" + this.getPanCardThumbnailUrl() + ", tdsThumbnailUrl=" + this.getTdsThumbnailUrl() + ", aadharCardThumbnailUrl=" + this.getAadharCardThumbnailUrl() + ", panCardVerificationStatus=" + this.getPanCardVerificationStatus() + ", tdsVerificationStatus=" + this.getTdsVerificationStatus() + ", aadharCardVerificationStatus=" + this.getAadharCardVerificationStatus() + ", ownerId=" + this.getOwnerId() + ")";
    }
}
