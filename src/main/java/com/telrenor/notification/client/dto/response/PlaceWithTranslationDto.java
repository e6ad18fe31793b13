package com.telrenor.notification.client.dto.response;

import lombok.Data;

/**
 * A tracked place as stored with each tracker point.
 */
@Data
public class PlaceWithTranslationDto {
}
