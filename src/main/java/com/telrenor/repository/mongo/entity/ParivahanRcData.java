/*
 * Maps a MongoDB document in the parivahan_rc collection that pairs a registration number with its
 * RcMsg payload. Fields are filled either through the two-argument constructor or through the
 * no-argument constructor and setters.
 */
package com.telrenor.repository.mongo.entity;

import com.rivigo.fleet.common.dto.parivahan.RcMsg;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.beans.ConstructorProperties;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "parivahan_rc")
public class ParivahanRcData extends AbstractStringEntity {

  /**
   * The unique index rejects a second document with the same registration number as a duplicate
   * key.
   */
  @Indexed(unique=true)
  private String registrationNumber;
  private RcMsg msg;

  @ConstructorProperties({"registrationNumber", "msg"})
  public ParivahanRcData(final String registrationNumber,
      final RcMsg msg) {
    this.registrationNumber = registrationNumber;
    this.msg = msg;
  }

  public ParivahanRcData() {

  }

  public String getRegistrationNumber() {
    return this.registrationNumber;
  }

  public RcMsg getMsg() {
    return this.msg;
  }

  public void setRegistrationNumber(final String registrationNumber) {
    this.registrationNumber = registrationNumber;
  }

  public void setMsg(final RcMsg msg) {
    this.msg = msg;
  }

}
