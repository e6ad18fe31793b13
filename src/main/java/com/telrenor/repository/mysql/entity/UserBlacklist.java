/*
 * Maps a row of the user_blacklist table that links a supply user to an agent, with an optional
 * comment. The entity has its own database-generated id, and JPA lifecycle callbacks keep its
 * epoch-millisecond timestamps.
 */
package com.telrenor.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "user_blacklist")
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserBlacklist {

  @Column(nullable = false, name = "created_date")
  protected Long createdDate;
  @Column(nullable = false, name = "last_updated_date")
  protected Long lastUpdatedDate;
  /**
   * Generated by the database on insert; as a primitive int it reads 0 until the entity is saved.
   */
  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private int id;
  @Column(nullable = false, name = "supply_user_id")
  private Integer supplyUserId;
  @Column(nullable = false, name = "agent_id")
  private Integer agentId;
  @Column(name = "comment")
  private String comment;

  @PrePersist
  protected void onCreate() {
    // Both timestamps get the same value on first save, overwriting any value set through the
    // builder.
    lastUpdatedDate = createdDate = System.currentTimeMillis();
  }

  @PreUpdate
  protected void onUpdate() {
    // Runs before each update is flushed; createdDate keeps the value from the first save.
    lastUpdatedDate = System.currentTimeMillis();
  }
}
