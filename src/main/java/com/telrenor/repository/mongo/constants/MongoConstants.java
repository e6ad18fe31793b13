/*
 * String keys for fields and nested paths in stored documents, so that queries and updates use the
 * same names; LOADING_TIME is a dotted path into the demandDetails subdocument.
 */
package com.telrenor.repository.mongo.constants;

public class MongoConstants {
    public static final String ID = "_id";
    public static final String UPDATED_AT = "updatedAt";
    public static final String TRACKER_DATA = "trackerData";
    /**
     * The stored key differs from the constant's name here, as it does for ADDRESS_DETAILS.
     */
    public static final String LATEST_TRACKER_DATA = "latest";
    public static final String ETA = "eta";
    public static final String TRACKING_STATUS = "trackingStatus";
    public static final String DEMAND_DETAILS = "demandDetails";
    public static final String ADDRESS_DETAILS = "langAddressDetailsMap";
    public static final String DATE = "date";
    public static final String WEEK = "week";
    public static final String LOADING_TIME = "demandDetails.loadingTime";
    public static final String ORIGIN ="origin";
    public static final String DESTINATION ="destination";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
}
