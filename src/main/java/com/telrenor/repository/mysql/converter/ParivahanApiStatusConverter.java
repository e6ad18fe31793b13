/*
 * Stores ParivahanApiResponseStatus as its constant name. Both null and the empty string read back
 * as null.
 */
package com.telrenor.repository.mysql.converter;

import com.telrenor.athena.base.utils.StringUtils;
import com.telrenor.common.supply.enums.ParivahanApiResponseStatus;

import javax.persistence.AttributeConverter;

public class ParivahanApiStatusConverter implements AttributeConverter<ParivahanApiResponseStatus, String> {
    @Override
    public String convertToDatabaseColumn(ParivahanApiResponseStatus apiStatus) {
        if (apiStatus == null) {
            return null;
        }
        return apiStatus.name();
    }

    @Override
    public ParivahanApiResponseStatus convertToEntityAttribute(String apiStatusDbData) {
        // The emptiness check is needed because an empty column value would otherwise reach
        // valueOf and throw. With the check, both null and an empty value return null.
        if (StringUtils.isEmpty(apiStatusDbData)) {
            return null;
        }

        // Any other text must exactly match a constant name. Otherwise valueOf throws
        // IllegalArgumentException.
        return ParivahanApiResponseStatus.valueOf(apiStatusDbData);
    }
}
