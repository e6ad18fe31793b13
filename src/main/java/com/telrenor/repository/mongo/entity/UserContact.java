/*
 * Mongo document in the user_contact_dump collection that stores one user's list of contacts with
 * the moment it was built. The constructor stamps three timestamps from a single Calendar reading,
 * and the contact list stays null until setContacts is called.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.common.dto.request.ContactInfoDto;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Entity
@Document(collection = "user_contact_dump")
public class UserContact {

  @Id private String id;

  @Field private Integer user_id;

  @Field private List<ContactInfoDto> contacts;

  @Field private long created_at; // milli-seconds

  @Field private Date datetime;

  @Field private Date datetime_ist;

  /**
   * This is the only constructor, so every instance starts with a user id and a creation time; id
   * and contacts remain null.
   */
  public UserContact(Integer user_id){
        this.user_id = user_id;
        setInternalDateTime();
  }

    /**
     * All three values come from one Calendar, so they describe the same instant. datetime_ist is
     * that instant moved forward by five hours thirty minutes, so 10:00 server time gives 15:30.
     */
    private void setInternalDateTime() {
    Calendar cal = Calendar.getInstance();
    this.datetime = cal.getTime();
    this.created_at = cal.getTimeInMillis();
    // This changes the Calendar itself, so datetime and created_at must be read before these adds
    // or they would also be shifted.
    cal.add(Calendar.HOUR, 5);
    cal.add(Calendar.MINUTE, 30);
    this.datetime_ist = cal.getTime();
  }

  public String getId() {
    return this.id;
  }

  public Integer getUser_id() {
    return this.user_id;
  }

  public List<ContactInfoDto> getContacts() {
    return this.contacts;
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

  public void setContacts(final List<ContactInfoDto> contacts) {
    this.contacts = contacts;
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
    return "UserContact(id="
        + this.getId()
        + ", user_id="
        + this.getUser_id()
        + ", contacts="
        + this.getContacts()
        + ", created_at="
        + this.getCreated_at()
        + ", datetime="
        + this.getDatetime()
        + ", datetime_ist="
        + this.getDatetime_ist()
        + ")";
  }
}
