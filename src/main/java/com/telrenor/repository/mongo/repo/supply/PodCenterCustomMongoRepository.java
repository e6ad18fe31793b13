/*
 * Finds pod centers near a point with a MongoDB geoNear command and turns each hit into a
 * PodCenterResponse. findByNearestLocation builds and runs the command, then walks the results
 * nearest first, keeping only those in the requested language and paging through them.
 * addPodCenterResponse copies the stored fields, calling getPodCenterImagesToReturn for image
 * links and getMapView for a one-marker map. Distances go in and come out in kilometres, converted
 * through EARTH_RADIUS_IN_KM.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.mongodb.BasicDBObject;
import com.telrenor.athena.base.dto.response.ImageResponseDto;
import com.telrenor.client.response.PodCenterResponse;
import com.telrenor.common.dto.load.card.MapView;
import com.telrenor.common.dto.load.card.MarkerType;
import com.telrenor.common.dto.load.card.PathMarker;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@AllArgsConstructor(onConstructor = @__(@Autowired))
@Repository
public class PodCenterCustomMongoRepository {
    /**
     * The geoNear "dis" value is multiplied by this radius, so it is read as radians and turned
     * into kilometres; the distance asked for is divided by it on the way in.
     */
    private static final double EARTH_RADIUS_IN_KM = 6378.1;
    @NonNull
    private MongoTemplate mongoTemplate;

    /**
     * Returns up to maxCount matches in langCode, nearest first, after skipping as many matches as
     * the value of lastUpdate. langCode, lastUpdate and maxCount must be non-null, because the
     * loop compares or unboxes them; longitude and latitude may be null.
     */
    public List<PodCenterResponse> findByNearestLocation(Double longitude, Double latitude, Long distance, String langCode,
                                                  Long lastUpdate, Long maxCount, String baseImgUrl, String baseImgThumbnailUrl) {
        List<PodCenterResponse> podCenterResponses = new ArrayList<>();

        // Without a point there is nothing to search, so the empty list comes back before any
        // database call.
        if (longitude == null || latitude == null) {
            return podCenterResponses;
        }

        // The two parameters are copied into counters that the loop counts down.
        Long skipCount = lastUpdate;
        Long maximumListSize = maxCount;

        Document podCenterDocument;
        BasicDBObject geoQuery = new BasicDBObject();
        // Legacy geoNear command on the pod_center collection; the point is a plain pair with
        // longitude first and latitude second.
        geoQuery.append("geoNear", "pod_center");
        double[] loc = {longitude, latitude};
        geoQuery.append("near", loc);
        // Spherical mode measures on a sphere in radians, so a distance of 50 km is sent as 50 /
        // 6378.1, about 0.00784.
        geoQuery.append("spherical", true);
        // The distance is in kilometres, as the returned distances are; spherical geoNear reads radians.
        geoQuery.append("maxDistance", distance == null ? null : distance / EARTH_RADIUS_IN_KM);
        // Limit the geo search to 1000 pod centers.
        geoQuery.append("limit", 1000);

                // executeCommand parses the JSON text of the BasicDBObject and runs it. Each entry
                // of the reply's results array holds the matched document under obj and its
                // distance under dis, nearest first.
                Document commandResult = mongoTemplate.executeCommand(geoQuery.toString());

        List<Document> results = (List<Document>) commandResult.get("results");


        int numberOfPodCenters = results.size();
        // The language filter and paging run here, after the server limit of 1000, so they only
        // cover the 1000 nearest centers of all languages. Example: lastUpdate 2 and maxCount 3
        // over en, hi, en, en, en, en returns the third, fourth and fifth en entries, and the loop
        // stops when the counter reaches zero. A maxCount of 0 returns nothing, and a negative one
        // never reaches zero, so it caps nothing.
        for (int podIndex = 0; podIndex < numberOfPodCenters && (maximumListSize != 0); podIndex++) {

            Document geoNearResult = results.get(podIndex);

            podCenterDocument = (Document) geoNearResult.get("obj");

            String language = (String) podCenterDocument.get("langCode");

            // Calling equals on langCode lets a document without a langCode simply fail the match.
            if (langCode.equals(language)) {

                if (skipCount > 0) {
                    skipCount--;
                } else {

                    maximumListSize--;

                    addPodCenterResponse(geoNearResult, podCenterResponses, baseImgUrl, baseImgThumbnailUrl);
                }
            }
        }

        return podCenterResponses;

    }

    /**
     * Builds one response from a geoNear entry and appends it to the given list. The address must
     * be set before getMapView is called, because getMapView reads it back for the marker title.
     */
    private void addPodCenterResponse(Document geoNearResult, List<PodCenterResponse> podCenterResponseDtos, String baseImgUrl, String baseImgThumbnailUrl) {

        PodCenterResponse podCenterResponse = new PodCenterResponse();

        Document podCenterDocument = (Document) geoNearResult.get("obj");

        podCenterResponse.setLocation((String) podCenterDocument.get("location"));

        podCenterResponse.setName((String) podCenterDocument.get("name"));

        podCenterResponse.setPhoneNumber((String) podCenterDocument.get("phoneNumber"));

        String address = (String) podCenterDocument.get("address");

        podCenterResponse.setAddress(address);

        // dis is in radians, so multiplying by the radius gives kilometres; for example 0.001
        // becomes 6.3781 Km.
        podCenterResponse.setDistance(((Double) geoNearResult.get("dis")) * EARTH_RADIUS_IN_KM);
        podCenterResponse.setDistanceUnits("Km");

        // coordinates is a nested document whose own coordinates list holds longitude at index 0
        // and latitude at index 1.
        Map<String, Object> coordinatesMap = (Map<String, Object>) podCenterDocument.get("coordinates");

        podCenterResponse.setPodCenterImages(getPodCenterImagesToReturn(podCenterDocument, baseImgUrl, baseImgThumbnailUrl));
        List<Double> coordinates = (List<Double>) coordinatesMap.get("coordinates");
        Double longitude = coordinates.get(0);
        Double latitude = coordinates.get(1);

        podCenterResponse.setMapView(getMapView(podCenterResponse, longitude, latitude));

        podCenterResponse.setShareMsg((String) podCenterDocument.get("shareMsg"));

        podCenterResponse.setOpeningHrs((String) podCenterDocument.get("openingHours"));

        podCenterResponseDtos.add(podCenterResponse);
    }

    /**
     * Wraps the location in a single DESTINATION marker titled with the response's address.
     */
    private MapView getMapView(PodCenterResponse podCenterResponse, Double longitude, Double latitude) {
        MapView mapView = new MapView();

        ArrayList<PathMarker> views = new ArrayList<>();

        PathMarker pathMarker = new PathMarker();
        pathMarker.setTitle(podCenterResponse.getAddress());
        pathMarker.setLatitude(latitude);
        pathMarker.setLongitude(longitude);
        pathMarker.setType(MarkerType.DESTINATION);

        views.add(pathMarker);

        mapView.setViews(views);

        return mapView;
    }

    /**
     * A null or empty podCenterImages list gives an empty list. Each URL is the base followed
     * directly by the stored path with no separator, so any slash between them has to be in one of
     * the two strings. A missing path is written as the text null by String.format.
     */
    private List<ImageResponseDto> getPodCenterImagesToReturn(Document podCenterDocument, String baseImgUrl, String baseImgThumbnailUrl) {
        List<Document> podCenterImages = (ArrayList<Document>) podCenterDocument.get("podCenterImages");
        List<ImageResponseDto> podCenterImagesToReturn = new ArrayList<>();
        if(!CollectionUtils.isEmpty(podCenterImages)) {
            for (Document podCenterImage : podCenterImages) {
                String imageUrl = podCenterImage.get("imageUrl", String.class);
                String thumbnailUrl = podCenterImage.get("thumbnailUrl", String.class);

                ImageResponseDto podCenterImageToReturn = new ImageResponseDto();
                podCenterImageToReturn.setImageUrl(String.format("%s%s", baseImgUrl, imageUrl));
                podCenterImageToReturn.setThumbnailUrl(String.format("%s%s", baseImgThumbnailUrl, thumbnailUrl));
                podCenterImagesToReturn.add(podCenterImageToReturn);
            }
        }
        return podCenterImagesToReturn;
    }


}
