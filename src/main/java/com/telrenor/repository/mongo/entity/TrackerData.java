/*
 * Holds one location report for a phone number: the place, its accuracy in metres, when the
 * location was taken, and when the record was made.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.notification.client.dto.response.PlaceWithTranslationDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TrackerData {
    private String phoneNumber;
    private PlaceWithTranslationDto location;
    private Integer accuracyInMetre;
    private Long locationTimestamp;

    /**
     * Builder.Default keeps this initializer for objects made through the builder, stamping
     * createdAt with the current epoch milliseconds.
     */
    @Builder.Default
    private long createdAt = System.currentTimeMillis();
}
