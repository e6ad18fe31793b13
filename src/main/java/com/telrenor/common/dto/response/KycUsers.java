/*
 * Wraps a list of users, each with its KYC status, for a response.
 */
package com.telrenor.common.dto.response;

import com.telrenor.client.response.UserDetailWithKyc;

import java.util.List;

import lombok.Data;

@Data
public class KycUsers {

  private List<UserDetailWithKyc> users;
}
