/*
 * Maps request_support rows storing a support request message together with a user id and phone
 * number, buildable through Lombok's builder or constructors.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractIntegerEntity;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "request_support")
@Getter
@Setter
@Builder
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"userId", "phoneNumber", "requestMessage"})))
@NoArgsConstructor
@ToString
public class RequestSupport extends AbstractIntegerEntity {

    // Integer rather than int, so a row can be built or saved without a user id, leaving the
    // column null.
    @Column(name = "user_id")
    private Integer userId;

    @Column(name = "phone_number")
    private String phoneNumber;

    @Column(name = "request_message")
    private String requestMessage;

}
