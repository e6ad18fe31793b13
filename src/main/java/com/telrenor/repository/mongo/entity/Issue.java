/*
 * Defines the MongoDB document for an issue a user reports against a trip, demand or booking, with
 * location, reporter role, type, status, descriptions, a CRM id and the request source. The Lombok
 * constructors set every field directly, while the static factory builds a newly raised issue
 * through the nine-argument constructor.
 */
package com.telrenor.repository.mongo.entity;

import com.rivigo.fleet.common.enums.IssueType;
import com.telrenor.athena.base.enums.EntityType;
import com.telrenor.athena.base.enums.RequestSourceEnum;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.crm.backend.client.dto.enums.RequestCallStatus;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The all-arguments constructor's ConstructorProperties names follow the field order from tripId
 * to requestSource, leaving out serialVersionUID, so adding or reordering fields needs that list
 * changed to match.
 */
@Document(collection = "issue")
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"tripId", "demandId", "bookingId", "latitude", "longitude", "userId", "role", "issueStatus", "issueType", "userDescription", "crmAgentDescription", "crmId", "requestSource"})))
@NoArgsConstructor
public class Issue extends AbstractStringEntity {
    private static final long serialVersionUID = -7092763912344476567L;
    private String tripId;
    private Long demandId;
    private String bookingId;
    private Double latitude;
    private Double longitude;
    // Indexed so that queries filtering issues by userId can use an index.
    @Indexed
    private Integer userId;
    private EntityType role;
    private RequestCallStatus issueStatus;
    private IssueType issueType;
    private String userDescription;
    private String crmAgentDescription;
    private String crmId;
    private RequestSourceEnum requestSource;

    // Sets only the id, reporter, references, type, description and status. Latitude, longitude,
    // crmAgentDescription and crmId stay null, and requestSource is always APP rather than a
    // parameter.
    public Issue(final String id, final Integer userId, final EntityType role, final String tripId,
            final Long demandId, final String bookingId, final IssueType issueType,
            final String userDescription, final RequestCallStatus status) {
        this.id = id;
        this.userId = userId;
        this.role = role;
        this.tripId = tripId;
        this.demandId = demandId;
        this.bookingId = bookingId;
        this.issueType = issueType;
        this.userDescription = userDescription;
        this.issueStatus = status;
        this.requestSource = RequestSourceEnum.APP;
    }

    // Passes status OPEN to the nine-argument constructor, so a new issue also gets requestSource
    // APP and no location or CRM fields.
    public static Issue createIssue(final String id, final Integer userId, final EntityType role, final String tripId,
            final Long demandId, final String bookingId, final IssueType issueType, final String userDescription) {
        return new Issue(id, userId, role, tripId, demandId, bookingId, issueType, userDescription, RequestCallStatus.OPEN);
    }

}
