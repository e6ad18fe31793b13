/*
 * Records the truck ids suggested to one user for one demand, in the truck_suggestion collection.
 * The id is built from the user and demand ids, so each user-demand pair maps to one document id.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "truck_suggestion")
@TypeName("truck_suggestion")
@Data
@ToString(callSuper = true)
@AllArgsConstructor
public class TruckShareSuggestion extends AbstractStringEntity {

	private static final long serialVersionUID = 1275956505565103420L;

	private Integer userId;
    
    private Long demandMetaId;
    
    private List<Integer> truckIds;

    /**
     * Only this no-argument constructor calls onSave; the all-arguments constructor used by the
     * factory does not, and the factory sets createdDate itself.
     */
    public TruckShareSuggestion() {
        super.onSave();
    }

    /**
     * Builds a new object in memory with its composite id and the current time; it performs no
     * lookup.
     */
    public static TruckShareSuggestion fetchTruckShareSuggestion(Integer userId, Long demandMetaId, List<Integer> truckIds){
        TruckShareSuggestion truckShareSuggestion = new TruckShareSuggestion(userId, demandMetaId, truckIds);
        truckShareSuggestion.setId(getTruckShareSuggestionId(demandMetaId, userId));
        truckShareSuggestion.setCreatedDate(System.currentTimeMillis());
        return truckShareSuggestion;
    }

    /**
     * Puts the user id first even though it is the second parameter; for example, demand 120 and
     * user 7 give "7-120". A null argument throws NullPointerException.
     */
    public static String getTruckShareSuggestionId(Long demandMetaDataId, Integer userId){
        return userId.toString()+"-"+demandMetaDataId.toString();
    }
}
