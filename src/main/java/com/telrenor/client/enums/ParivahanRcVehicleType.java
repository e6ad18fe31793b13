package com.telrenor.client.enums;

/**
 * Goods vehicle classes a registration certificate can show.
 */
public enum ParivahanRcVehicleType {
    LGV, MGV, HGV, HPMV
}
