/*
 * Declares an enum with exactly two constants, LOADING and UNLOADING.
 */
package com.telrenor.common.dto.enums;

public enum LoadingPointEnum {
	/**
	 * Ordinals follow declaration order, so LOADING is 0 and UNLOADING is 1.
	 */
	LOADING, UNLOADING;

}
