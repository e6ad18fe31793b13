package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.base.dto.response.ImageResponseDto;
import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.mongodb.core.geo.GeoJsonPoint;
import org.springframework.data.mongodb.core.index.GeoSpatialIndexType;
import org.springframework.data.mongodb.core.index.GeoSpatialIndexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * One document per centre and language. coordinates is stored as {type: "Point", coordinates:
 * [longitude, latitude]} under a 2dsphere index, which the geoNear command searches. Image URLs
 * are stored as paths relative to the image base URLs.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(callSuper = true)
@Document(collection = "pod_center")
public class PodCenter extends AbstractStringEntity {
    private String langCode;
    private String location;
    private String name;
    private String phoneNumber;
    private String address;
    @GeoSpatialIndexed(type = GeoSpatialIndexType.GEO_2DSPHERE)
    private GeoJsonPoint coordinates;
    private List<ImageResponseDto> podCenterImages;
    private String shareMsg;
    private String openingHours;
}
