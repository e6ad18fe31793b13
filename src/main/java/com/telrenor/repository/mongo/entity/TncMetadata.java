package com.telrenor.repository.mongo.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Per-version terms-and-conditions record kept in UserMetadata's tnc-version-map.
 */
@Data
public class TncMetadata implements Serializable {
    private static final long serialVersionUID = 1L;
}
