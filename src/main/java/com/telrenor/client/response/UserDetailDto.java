/*
 * Plain user record that UserDetailWithKyc extends with KYC fields.
 */
package com.telrenor.client.response;

import lombok.Data;

@Data
public class UserDetailDto {
    private Integer id;
    private String name;
    private String phoneNumber;
    private Integer version;
}
