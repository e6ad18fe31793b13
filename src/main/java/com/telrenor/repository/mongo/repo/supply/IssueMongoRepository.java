/*
 * Spring Data Mongo repository for Issue documents keyed by String, with a per-user finder and
 * batch lookup and save.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.Issue;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface IssueMongoRepository extends MongoRepository<Issue, String> {

     List<Issue> findByUserId(int userId);
     /**
      * One $in query on the ids; ids with no document are skipped, so the result can be shorter
      * than the input.
      */
     List<Issue> findByIdIn(List<String> issueIds);
     @Override
     <S extends Issue> S save(S issue);
     @Override
     <S extends Issue> List<S> saveAll(Iterable<S> issues);
}
