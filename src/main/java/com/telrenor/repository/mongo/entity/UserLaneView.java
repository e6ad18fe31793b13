/*
 * Mongo document in the supply_user_lane_view collection keyed by user id, so each user has at
 * most one document holding a list of lane data. Creation time is set only by the no-argument
 * constructor.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.common.dto.SupplyLaneResponseData;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "supply_user_lane_view")
public class UserLaneView {

  @Id private Integer userId;

  @Field private List<SupplyLaneResponseData> lanes;

  private long createdAt;

  public UserLaneView() {
    // The userId constructor below does not chain to this one, so objects built that way keep
    // createdAt at zero.
    this.createdAt = System.currentTimeMillis();
  }

  /**
   * lanes stays null until setLanes is called.
   */
  public UserLaneView(Integer userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    return "UserLaneView(userId="
        + this.getUserId()
        + ", lanes="
        + this.getLanes()
        + ", createdAt="
        + this.getCreatedAt()
        + ")";
  }

  public Integer getUserId() {
    return this.userId;
  }

  public List<SupplyLaneResponseData> getLanes() {
    return this.lanes;
  }

  public long getCreatedAt() {
    return this.createdAt;
  }

  public void setUserId(final Integer userId) {
    this.userId = userId;
  }

  public void setLanes(final List<SupplyLaneResponseData> lanes) {
    this.lanes = lanes;
  }

  public void setCreatedAt(final long createdAt) {
    this.createdAt = createdAt;
  }
}
