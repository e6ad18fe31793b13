/*
 * Holds the default number of free cancellation trials, set to three.
 */
package com.telrenor.repository.mongo.constants;

public class UserConstants {
    public static final Integer DEFAULT_FREE_CANCELLATION_TRIALS = 3;
}
