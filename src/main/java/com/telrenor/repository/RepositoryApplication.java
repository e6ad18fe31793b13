/*
 * Starts the Spring Boot application with caching turned on, registering JPA entities and
 * repositories from repository.mysql and Mongo repositories from repository.mongo.repo.
 */
package com.telrenor.repository;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@SpringBootApplication
@EnableCaching
@EntityScan("com.telrenor.repository.mysql")
@EnableJpaRepositories("com.telrenor.repository.mysql")
@EnableMongoRepositories("com.telrenor.repository.mongo.repo")
public class RepositoryApplication {

  public static void main(String[] args) {
    SpringApplication.run(RepositoryApplication.class, args);
  }
}
