/*
 * Spring Data Mongo repository for LaneView documents keyed by Integer, with a default helper that
 * turns a batch id lookup into an id-keyed map.
 */
package com.telrenor.repository.mongo.repo.odvt;

import com.telrenor.repository.mongo.entity.LaneView;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LaneViewRepository extends MongoRepository<LaneView, Integer> {

    /**
     * One $in query for all ids, then indexed by each view's id; ids with no document are simply
     * absent from the map, and an empty input gives an empty map.
     */
    default Map<Integer, LaneView> getLaneIdMap(Collection<Integer> laneIds) {
        List<LaneView> lanes = findByIdIn(laneIds);
        return lanes.stream().collect(Collectors.toMap(LaneView::getId, Function.identity()));
    }

    List<LaneView> findByIdIn(Collection<Integer> laneIds);

    @Override
    Optional<LaneView> findById(Integer id);

    @Override
    <S extends LaneView> S save(S laneView);
}
