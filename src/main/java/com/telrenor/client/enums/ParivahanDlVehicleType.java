package com.telrenor.client.enums;

/**
 * Vehicle classes a driving licence can authorise.
 */
public enum ParivahanDlVehicleType {
    LMV, MGV, HMV, HGV, HPMV, TRANS
}
