/*
 * Records one missed-call event between two phone numbers, with its event time, cause id, hang-up
 * flag and reason.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.repository.mongo.enums.MissedCallReasonType;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"fromPhoneNumber", "toPhoneNumber", "eventTime", "causeId", "hasHungUp", "reason"})))
@Document(collection = "missed_call")
@ToString
public class MissedCallDetail extends AbstractStringEntity {

    private String fromPhoneNumber;

    private String toPhoneNumber;

    private Long eventTime;

    private String causeId;

    private Boolean hasHungUp;

    private MissedCallReasonType reason;

    // Runs the base onSave hook. The all-arguments constructor does not call it.
    public MissedCallDetail() {
        super.onSave();
    }

    // Joins the event time and the caller number with an underscore, for example 1000 and "98"
    // give "1000_98". A null eventTime becomes "null_98" through string concatenation. The method
    // does not assign the id to any object.
    public static String getId(String fromPhoneNumber, Long eventTime) {
        return eventTime + "_" + fromPhoneNumber;
    }
}
