/*
 * Reads active VehicleTypeLengthWeight rows per vehicle type and length pair through a cached
 * finder. The default methods build on that finder: getAll queries it for every pairing of
 * VehicleTypeEnum and VehicleLengthEnum values, getVehicleTypeLengthWeightMap groups those results
 * by type then length, and getWeightId returns a single weight id for one pair.
 */
package com.telrenor.repository.mysql.repo;

import com.telrenor.athena.base.enums.VehicleLengthEnum;
import com.telrenor.athena.base.enums.VehicleTypeEnum;
import com.telrenor.common.dto.config.VehicleWeightDTO;
import com.telrenor.repository.mysql.entity.VehicleTypeLengthWeight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;

public interface VehicleTypeLengthWeightRepository extends CrudRepository<VehicleTypeLengthWeight, Integer> {

    /**
     * Spring caches results under the named cache, keyed by both arguments, so repeated lookups of
     * the same pair can skip the database.
     */
    @Cacheable("vehicleTypeLengthWeightCache")
    List<VehicleTypeLengthWeight> findByTypeIdAndLengthIdAndIsActiveTrue(Integer typeId, Integer lengthId);

    default List<VehicleTypeLengthWeight> getAll(){
        List<VehicleTypeLengthWeight> vehicleTypeLengthWeights = new ArrayList<>();
        // Runs one finder call per type and length pairing, so the query count is the product of
        // the two enum sizes.
        for (VehicleTypeEnum vehicleTypeEnum : VehicleTypeEnum.values()) {
            for (VehicleLengthEnum vehicleLengthEnum : VehicleLengthEnum.values()) {
                vehicleTypeLengthWeights.addAll(findByTypeIdAndLengthIdAndIsActiveTrue(vehicleTypeEnum.getId(), vehicleLengthEnum.getId()));
            }
        }
        return  vehicleTypeLengthWeights;
    }

    default Map<Integer, Map<Integer, VehicleWeightDTO>> getVehicleTypeLengthWeightMap() {
        Map<Integer, Map<Integer, VehicleWeightDTO>> vehicleMap = new HashMap<>();
        for (VehicleTypeLengthWeight vehicleTypeLengthWeight : getAll()) {
            // The inner map and DTO are created on first sight of a type or length and reused
            // afterwards. The DTO takes weightRequired from the first row of its pair only.
            Map<Integer, VehicleWeightDTO> vehicleWeightDtoMap = vehicleMap.getOrDefault(vehicleTypeLengthWeight.getTypeId(), new HashMap<>());
            VehicleWeightDTO vehicleWeightDto = vehicleWeightDtoMap.getOrDefault(vehicleTypeLengthWeight.getLengthId(),
                    new VehicleWeightDTO(vehicleTypeLengthWeight.getWeightRequired()));
            // Every row adds its weightId to the shared DTO. Rows (type 1, length 2, weight 5) and
            // (1, 2, 7) give {1={2=DTO with weights [5, 7]}}.
            vehicleWeightDto.getVehicleWeights().add(vehicleTypeLengthWeight.getWeightId());
            vehicleWeightDtoMap.put(vehicleTypeLengthWeight.getLengthId(), vehicleWeightDto);
            vehicleMap.put(vehicleTypeLengthWeight.getTypeId(), vehicleWeightDtoMap);
        }
        return vehicleMap;
    }

    /**
     * Returns null when the pair has no active row. Otherwise it returns the weight id of the
     * first row in the order the finder returns, which the query does not fix.
     */
    default Integer getWeightId(Integer typeId, Integer lengthId){
        List<VehicleTypeLengthWeight> vehicleTypeLengthWeight = findByTypeIdAndLengthIdAndIsActiveTrue(typeId, lengthId);
        if (vehicleTypeLengthWeight.isEmpty())
            return null;
        return vehicleTypeLengthWeight.get(0).getWeightId();
    }

    @Override
    <S extends VehicleTypeLengthWeight> S save(S entity);
}
