/*
 * Two-way mapping contract: the implementing entity produces its DTO and rebuilds itself from one.
 */
package com.telrenor.common.convertor;

public interface EntityDtoConverter<E, D> {

    D convertToDto();

    E convertFromDto(D dto);
}
