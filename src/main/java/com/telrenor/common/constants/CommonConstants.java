/*
 * Sentinel user id of -1 for a user that does not exist.
 */
package com.telrenor.common.constants;

public final class CommonConstants {

    public static final Integer NON_EXISTENT_USER_ID = -1;

    private CommonConstants() {
    }
}
