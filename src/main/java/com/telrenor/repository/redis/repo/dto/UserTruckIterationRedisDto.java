/*
 * Holds a set of truck ids as one Serializable value; because it is a Set, repeated ids are kept
 * only once.
 */
package com.telrenor.repository.redis.repo.dto;

import java.io.Serializable;
import java.util.Set;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class UserTruckIterationRedisDto implements Serializable {

  private Set<Integer> truckIdSet;

}
