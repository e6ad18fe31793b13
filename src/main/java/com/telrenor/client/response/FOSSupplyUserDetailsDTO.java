package com.telrenor.client.response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Data;

/**
 * A supplier matched to a demand, with the booking ids it holds there. Sorts by rating, highest
 * first and unrated last, then by supplier id.
 */
@Data
public class FOSSupplyUserDetailsDTO implements Comparable<FOSSupplyUserDetailsDTO> {

    private static final Comparator<FOSSupplyUserDetailsDTO> ORDER = Comparator
            .comparing(FOSSupplyUserDetailsDTO::getRating, Comparator.nullsLast(Comparator.reverseOrder()))
            .thenComparing(FOSSupplyUserDetailsDTO::getSupplierId, Comparator.nullsLast(Comparator.naturalOrder()));

    private Integer supplierId;
    private String name;
    private String phoneNumber;
    private Double rating;
    private Integer userAssuredInfo;
    private List<String> demandBookingIds = new ArrayList<>();

    public void addDemandBookingId(String demandBookingId) {
        demandBookingIds.add(demandBookingId);
    }

    @Override
    public int compareTo(FOSSupplyUserDetailsDTO other) {
        return ORDER.compare(this, other);
    }
}
