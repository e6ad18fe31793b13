package com.telrenor.repository.redis.repo.enums;

/**
 * A point is exactly one of two kinds, loading or unloading.
 */
public enum LoadingUnloadingPointEnum {
	LOADING, UNLOADING;

}
