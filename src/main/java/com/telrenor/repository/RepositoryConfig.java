/*
 * Defines the Redis template and two MongoTemplates that share one client and converter: the
 * primary template uses the default database, and the second uses the database named by
 * tracker.mongodb.database.
 */
package com.telrenor.repository;

import com.mongodb.client.MongoClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.mongodb.MongoDatabaseFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;
import org.springframework.data.mongodb.core.convert.MongoConverter;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class RepositoryConfig {

  @Bean
  public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
    RedisTemplate<Object, Object> template = new RedisTemplate<>();
    template.setConnectionFactory(connectionFactory);
    // Keys are written as plain strings, so a key that is not a String fails to serialize.
    template.setKeySerializer(new StringRedisSerializer());
    // Values are stored as JSON with type information, so reads through AbstractRedisRepository
    // come back as their original classes.
    template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
    return template;
  }

  /**
   * Primary, so plain MongoTemplate injection and the Mongo repositories get this template rather
   * than the tracker one.
   */
  @Primary
  @Bean
  public MongoTemplate mongoTemplate(MongoDatabaseFactory factory, MongoConverter converter) {
    return new MongoTemplate(factory, converter);
  }

  @Bean
  public MongoTemplate trackerMongoTemplate(MongoClient client, MongoConverter converter,
      @Value("${tracker.mongodb.database}") String database) {
    // Builds a separate database factory on the shared client, so both templates share connections
    // but target different databases.
    return new MongoTemplate(new SimpleMongoClientDatabaseFactory(client, database), converter);
  }
}
