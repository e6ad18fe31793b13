/*
 * Serializable pair of boxed Long start and end values; both are null after the no-argument
 * constructor, and their order is not checked.
 */
package com.telrenor.repository.redis.repo.dto;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class StartAndEndDto implements Serializable {

  private Long start;
  private Long end;
}
