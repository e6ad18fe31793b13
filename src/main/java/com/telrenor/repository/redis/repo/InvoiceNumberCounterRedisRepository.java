/*
 * Hands out sequential invoice numbers from Redis counters, one counter per caller key, formatted
 * as zero-padded strings of a fixed width. A counter is seeded with a 31-day expiry on first use.
 * Values that no longer fit in the requested number of digits raise ProcessingException.
 */
package com.telrenor.repository.redis.repo;

import com.telrenor.athena.base.exception.ProcessingException;
import com.telrenor.athena.database.redis.base.AbstractRedisRepository;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceNumberCounterRedisRepository extends AbstractRedisRepository<String, Long> {

  private static final Logger log = LoggerFactory.getLogger(InvoiceNumberCounterRedisRepository.class);
  /**
   * 31 days × 86,400 seconds = 2,678,400 seconds.
   */
  private static final Integer EXPIRY_TIME_IN_SECS = (int)Duration.ofDays(31).getSeconds();
  private static final Long zero = 0L;

  public String getNext(String key, long digits) throws ProcessingException {
    String counterKey = buildKey(key);

    // A missing counter is seeded at 0 with the 31-day expiry before incrementing, unless another
    // call seeded it first.
    if (get(counterKey) == null) {
      // setIfAbsent only writes when the key is still missing. A concurrent caller that seeded the
      // counter in the meantime therefore does not get its value reset.
      setIfAbsent(counterKey, zero, EXPIRY_TIME_IN_SECS);
      log.info("Created key {} with default value {} and set expiry to {} ", counterKey, zero, EXPIRY_TIME_IN_SECS);
    }

    Long counterVal = super.getNext(counterKey);

    // For digits = 4 the limit is 10^4 = 10,000, so 9,999 is the highest value accepted and 10,000
    // throws.
    if (counterVal >= Math.pow(10, digits)) {
      log.error("Invoice Counter id reached its maximum allowed value for key {}, digits: {}", key, digits);
      throw new ProcessingException("Invoice Counter id reached its maximum allowed value.");
    }
    // The value is zero-padded to the given width. For example, digits = 6 with counterVal = 42
    // gives "000042".
    return String.format("%0" + digits + "d", counterVal);
  }

  private String buildKey(String counterKey) {
    // The counter key becomes prefix + key + ":counter:", trailing colon included.
    return prefix + counterKey + ":counter:";
  }
}
