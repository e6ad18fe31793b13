/*
 * Spring Boot test base that starts one in-memory MongoServer when the class loads and points the
 * application's Mongo URI at it. Subclasses share its Redis template, transaction template and id
 * helper.
 */
package com.telrenor.repository;

import com.telrenor.standin.MongoStandIn;

import de.bwaldvogel.mongo.MongoServer;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
public abstract class RepositoryTestBase {

  /**
   * Port 0 lets the system pick a free port; getLocalAddress reports the one chosen.
   */
  private static final MongoServer MONGO = MongoStandIn.start("127.0.0.1", 0);

  @DynamicPropertySource
  static void stores(DynamicPropertyRegistry registry) {
    registry.add("spring.data.mongodb.uri",
        () -> "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/vyom_supply");
  }

  @Value("${redis.key.prefix}")
  protected String prefix;

  @Autowired
  protected RedisTemplate<Object, Object> redisTemplate;

  @Autowired
  protected TransactionTemplate transactionTemplate;

  protected static int newId() {
    // nextInt's upper bound is exclusive, so ids run from 1 to Integer.MAX_VALUE - 1, and adding 1
    // to one cannot overflow.
    return ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
  }
}
