/*
 * Tests user metadata queries over KYC completion times and a bulk update of the pilot-app flag.
 * The metadata helper saves each row and returns the saved entity. The KYC timestamps are offset
 * from a base built with newId(), and the assertions work only on the users created in the test.
 */
package com.telrenor.repository.mongo;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mongo.entity.UserMetadata;
import com.telrenor.repository.mongo.repo.supply.UserMetadataMongoRepository;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserMetadataTest extends RepositoryTestBase {

  @Autowired UserMetadataMongoRepository userMetadataRepository;

  private UserMetadata metadata(int userId, Long kycCompletedOn, boolean active) {
    UserMetadata metadata = new UserMetadata();
    metadata.setUserId(userId);
    metadata.setKycCompletedOn(kycCompletedOn);
    metadata.setIsActive(active);
    return userMetadataRepository.save(metadata);
  }

  @Test
  void kycVerifiedUsersInAnOpenWindowAndThePilotFlag() {
    long base = 1_000_000_000L + newId();
    int first = newId(), inside = newId(), last = newId(), inactive = newId();
    metadata(first, base, true);
    metadata(inside, base + 1, true);
    metadata(last, base + 2, true);
    metadata(inactive, base + 1, false);

    // Both ends of the window are excluded: base and base + 2 drop out, and the inactive row at
    // base + 1 is skipped, leaving only `inside`.
    assertThat(userMetadataRepository.findKycVerifiedUsersBetweenTime(base, base + 2)).containsExactly(inside);
    // The cutoff is strict, so `last`, at exactly base + 2, is left out. contains is used rather
    // than containsExactly because rows from other tests may also fall below the cutoff.
    assertThat(userMetadataRepository.findKycVerifiedUsers(base + 2)).contains(first, inside).doesNotContain(last, inactive);
    assertThat(userMetadataRepository.findByUserIdAndIsActive(inactive, true)).isNull();
    assertThat(userMetadataRepository.findByUserId(inside).getKycCompletedOn()).isEqualTo(base + 1);

    userMetadataRepository.updateEnablePilotAppFlag(Arrays.asList(first, inside), true);
    assertThat(userMetadataRepository.findByUserIdIn(Arrays.asList(first, inside, last)))
        .extracting(UserMetadata::getEnablePilotApp).containsExactlyInAnyOrder(true, true, null);
    // An empty id list changes nothing, so `first` keeps the flag set at 376.
    userMetadataRepository.updateEnablePilotAppFlag(Collections.emptyList(), false);
    assertThat(userMetadataRepository.findByUserId(first).getEnablePilotApp()).isTrue();
  }
}
