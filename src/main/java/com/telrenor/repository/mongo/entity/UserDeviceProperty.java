/*
 * Mongo document in the user_device_property collection that records a user's phone data and
 * device metadata maps together with the moment of construction. The constructor stamps creation
 * time in milliseconds, as a Date, and as that Date shifted by five hours thirty minutes, all from
 * one Calendar reading. Plain accessors and a toString expose every field.
 */
package com.telrenor.repository.mongo.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Entity
@Document(collection = "user_device_property")
public class UserDeviceProperty implements Serializable {

  private static final long serialVersionUID = 1182646939126242406L;

  /**
   * The uuid2 generator annotations are JPA and Hibernate ones; the constructor itself never sets
   * id, so it is null until assigned.
   */
  @Id
  @GeneratedValue(generator = "uuid2")
  @GenericGenerator(name = "uuid2", strategy = "uuid2")
  private String id;

  @Field private Integer user_id;

  @Field private Map<String, Object> device_metadata;

  @Field private Map<String, String> phone_data;

  @Field private long created_at; // milli-seconds

  @Field private Date datetime;

  @Field private Date datetime_ist;

  public UserDeviceProperty(
      Integer user_id,
      Map<String, String> phone_data,
      Map<String, Object> device_metadata){
    // One Calendar reading feeds all three time fields so they share an instant; the shift must
    // follow the datetime and created_at reads because add mutates the Calendar. For 08:15 server
    // time, datetime_ist reads 13:45.
    Calendar cal = Calendar.getInstance();
    this.datetime = cal.getTime();
    this.created_at = cal.getTimeInMillis();
    cal.add(Calendar.HOUR, 5);
    cal.add(Calendar.MINUTE, 30);
    this.datetime_ist = cal.getTime();
    // Both maps are stored as the references passed in, so later changes by the caller show up in
    // this document.
    this.phone_data = phone_data;
    this.device_metadata = device_metadata;

    this.user_id = user_id;
  }

  public String getId() {
    return this.id;
  }

  public Integer getUser_id() {
    return this.user_id;
  }

  public Map<String, Object> getDevice_metadata() {
    return this.device_metadata;
  }

  public Map<String, String> getPhone_data() {
    return this.phone_data;
  }

  public long getCreated_at() {
    return this.created_at;
  }

  public Date getDatetime() {
    return this.datetime;
  }

  public Date getDatetime_ist() {
    return this.datetime_ist;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public void setUser_id(final Integer user_id) {
    this.user_id = user_id;
  }

  public void setDevice_metadata(final Map<String, Object> device_metadata) {
    this.device_metadata = device_metadata;
  }

  public void setPhone_data(final Map<String, String> phone_data) {
    this.phone_data = phone_data;
  }

  public void setCreated_at(final long created_at) {
    this.created_at = created_at;
  }

  public void setDatetime(final Date datetime) {
    this.datetime = datetime;
  }

  public void setDatetime_ist(final Date datetime_ist) {
    this.datetime_ist = datetime_ist;
  }

  @Override
  public String toString() {
    return "UserDeviceProperty(id="
        + this.getId()
        + ", user_id="
        + this.getUser_id()
        + ", device_metadata="
        + this.getDevice_metadata()
        + ", phone_data="
        + this.getPhone_data()
        + ", created_at="
        + this.getCreated_at()
        + ", datetime="
        + this.getDatetime()
        + ", datetime_ist="
        + this.getDatetime_ist()
        + ")";
  }
}
