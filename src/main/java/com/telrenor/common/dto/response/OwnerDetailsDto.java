/*
 * A class with no state or behaviour of its own.
 */
package com.telrenor.common.dto.response;

public class OwnerDetailsDto {
}
