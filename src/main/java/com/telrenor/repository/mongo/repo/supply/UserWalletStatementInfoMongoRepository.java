/*
 * Spring Data repository for UserWalletStatementInfo keyed by String.
 */
package com.telrenor.repository.mongo.repo.supply;

import com.telrenor.repository.mongo.entity.UserWalletStatementInfo;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserWalletStatementInfoMongoRepository extends MongoRepository<UserWalletStatementInfo, String> {
    /**
     * Returns the active record for this user and email with the latest lastUpdatedDate, or null
     * when none is active.
     */
    UserWalletStatementInfo findTopByUserIdAndEmailIdAndIsActiveTrueOrderByLastUpdatedDateDesc(Integer userId, String emailId);

    @Override
    <S extends UserWalletStatementInfo> S save(S userWalletStatementInfo);
}
