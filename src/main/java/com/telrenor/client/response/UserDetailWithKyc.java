/*
 * User details plus a KYC status and a lastUpdated long; equality and toString also include the
 * parent's fields.
 */
package com.telrenor.client.response;

import com.telrenor.athena.base.common.KYCStatus;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserDetailWithKyc extends UserDetailDto {
    private KYCStatus kycStatus;
    private Long lastUpdated;
}
