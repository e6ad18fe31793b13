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

    private long createdAt;

    {
        // Runs for every constructor, but the builder's all-args constructor then overwrites it,
        // leaving 0 when createdAt is not set.
        createdAt = System.currentTimeMillis();
    }
}
