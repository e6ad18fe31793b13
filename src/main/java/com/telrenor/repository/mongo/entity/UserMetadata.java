/*
 * Maps one user's settings document in the "user_metadata" collection, with each field stored
 * under the name given in its @Field annotation. Many wrapper fields start with a default (-1 for
 * the three status codes, 100 for fuel percentage, true or false for several flags), so a freshly
 * built object carries those values until they are set. The is… methods turn nullable Boolean
 * flags into primitives, so null reads as false. Unknown JSON properties are ignored when
 * deserializing.
 */
package com.telrenor.repository.mongo.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.athena.database.mongo.base.entities.AbstractMapEntity;
import com.telrenor.repository.mongo.constants.UserConstants;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@ToString
@Document(collection = "user_metadata")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMetadata extends AbstractMapEntity {

  private static final long serialVersionUID = -5295001852586142096L;

  /**
   * The integer user id is the document identifier, so there is at most one metadata document per
   * user.
   */
  @Id @Field("id")
  Integer userId;

  /**
   * -1 is the starting value for each of these three status codes until a caller sets a real one.
   */
  @Field("fuel_voucher_status")
  Integer fuelVoucherStatus = -1;

  @Field("cash_delivery_status")
  Integer cashDeliveryStatus = -1;

  @Field("cash_pickup_status")
  Integer cashPickupStatus = -1;

  @Field("fuel_vendors")
  String fuelVendors;

  @Field("fuel_percentage")
  Integer fuelPercentage = 100;

  @Field("default_payment_mode")
  Integer defaultPaymentMode;

  @Field("kyc_completed_on")
  Long kycCompletedOn;

  /**
   * Stored under the key secure_pin; nothing in this class encodes or checks the value.
   */
  @Field("secure_pin")
  String encryptedPin;

  @Field("enable_secure_pin")
  Boolean enableSecurePin = true;

  @Field("secure_pin_mandatory")
  Boolean securePinMandatory = false;

  @Field("enable_ringer_notification")
  Boolean enableRingerNotification = false;

  @Field("ringer_notification_opt_in")
  Boolean isOptedInForRingerNotification = false;

  @Field("last_pin_entered_time")
  Long lastPinEnteredTime;

  @Field("agreed-to-tnc")
  Boolean agreedToTnc;

  /**
   * Keyed by an integer version, with each entry holding that version's TncMetadata.
   */
  @Field("tnc-version-map")
  Map<Integer, TncMetadata>  tncVersionToMetadataMap;

  @Field("request_call_back")
  Boolean requestCallBack = false;

  @Field("enable_pilot_app")
  Boolean enablePilotApp;

  @Field("enable_fraud_detection_at_start")
  Boolean enableFraudDetectionAtStart = true;

  // read only through isOtbaEnabled()
  @Getter(AccessLevel.NONE)
  @Field("otba_enabled")
  private Boolean otbaEnabled = Boolean.FALSE;

  /**
   * Starts at the value of UserConstants.DEFAULT_FREE_CANCELLATION_TRIALS.
   */
  @Field Integer freeCancellationTrials = UserConstants.DEFAULT_FREE_CANCELLATION_TRIALS;

  @Field Boolean trackingTutorialUnderstood;

  @Field Boolean maskingEnabled = Boolean.TRUE;

  @Field Boolean locationMandate = Boolean.FALSE;

  /**
   * Boolean.TRUE.equals returns false for null, so a null or missing flag never throws on unboxing
   * and counts as off.
   */
  public boolean isOtbaEnabled() {
    return Boolean.TRUE.equals(otbaEnabled);
  }

  public boolean isRequestCallbackEnabled() {
    return Boolean.TRUE.equals(requestCallBack);
  }

  /**
   * Lombok also generates getLocationMandate, which returns the raw Boolean and may be null; this
   * method never returns null.
   */
  public boolean isLocationMandatory() {
    return Boolean.TRUE.equals(locationMandate);
  }

  public boolean isMaskingEnabled() {
    return Boolean.TRUE.equals(maskingEnabled);
  }

}
