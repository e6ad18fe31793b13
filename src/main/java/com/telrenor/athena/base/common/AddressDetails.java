package com.telrenor.athena.base.common;

/**
 * Per-language start and end place addresses, the same shape the demand view stores.
 */
public class AddressDetails extends com.telrenor.repository.mongo.entity.AddressDetails {
}
