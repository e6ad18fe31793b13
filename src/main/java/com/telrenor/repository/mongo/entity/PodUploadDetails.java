/*
 * Maps a MongoDB document in pod_upload_details that records uploads for a driver and supplier:
 * who uploaded and when, which image types arrived, and whether the supplier was notified. Both
 * add methods create their collection on first use.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractCreateUpdateEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.tools.Pair;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@ToString(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Document(collection = "pod_upload_details")
public class PodUploadDetails extends AbstractCreateUpdateEntity {

  @Id
  private Long id;
  private Integer driverId;
  private Integer supplierId;

  @Builder.Default
  private Integer lastUploadedByUserRole = 0;
  private List<Pair<Integer, Long>> uploadedBy;
  private Set<Integer> imageTypeIds;

  private Long lastUploadedDate;

  private boolean isSupplierNotified = false;

  /**
   * Each call appends a (role id, current epoch millis) pair, so repeated uploads by one role are
   * all kept in call order.
   */
  public void addUploadedBy(Integer roleId){
    if(uploadedBy == null){
      uploadedBy = new ArrayList<>();
    }

    uploadedBy.add(new Pair<>(roleId, System.currentTimeMillis()));
  }

  public void addImageType(Integer typeId){
    if(imageTypeIds == null){
      imageTypeIds = new HashSet<>();
    }

    // A repeated type id leaves the set unchanged.
    imageTypeIds.add(typeId);
  }
}
