/*
 * Records a status for one user and FASTag id pair in the fastag_vehicle_fetch_status collection,
 * with the status enum mapped through a custom converter.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.enums.FastagIdSavedEnum;
import com.telrenor.repository.mongo.converter.FastagIdSavedStausConverter;

import java.beans.ConstructorProperties;

import javax.persistence.Convert;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * At most one document may exist for each userId and fastagId pair, so inserting a second document
 * with the same pair fails on this unique index.
 */
@CompoundIndexes({
  @CompoundIndex(
      def = "{'userId':1, 'fastagId':1}",
      name = "userid_fastagid_index",
      unique = true)
})
@Document(collection = "fastag_vehicle_fetch_status")
@lombok.Getter
@lombok.Setter
@lombok.ToString(callSuper = true)
@lombok.AllArgsConstructor(onConstructor_ = @ConstructorProperties({"userId", "fastagId", "status"}))
public class FastagVehicleFetchStatus extends AbstractStringEntity {

  private String userId;

  private String fastagId;

  @Convert(converter = FastagIdSavedStausConverter.class)
  private FastagIdSavedEnum status;

  // Only this constructor runs the base onSave hook; the three-argument constructor does not.
  public FastagVehicleFetchStatus() {
    super.onSave();
  }
}
