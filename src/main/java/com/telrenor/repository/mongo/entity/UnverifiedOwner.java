/*
 * Mongo document in the unverified_owner collection that holds owner details for a truck number
 * and supply user, tied to an owner-detail id and audited under the unverified_owner type name.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.response.OwnerDetailsDto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(
    collection = "unverified_owner"
)
@TypeName("unverified_owner")
@Getter
@Setter
@ToString(callSuper = true)
public class UnverifiedOwner extends AbstractStringEntity {

  private static final long serialVersionUID = -1455692239974372645L;

  private Integer ownerDetailId;

  private Integer supplyUserId;

  private String truckNumber;

  private OwnerDetailsDto ownerDetails;

  {
    super.onSave();
  }

}
