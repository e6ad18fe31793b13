/*
 * Tests user and tenant repository lookups against MySQL. One phone number is saved for users in
 * tenants 1 and 2, plus a second tenant-1 user with another number. The test then checks which
 * user each lookup returns, how deactivating a user hides it from active lookups, and tenant
 * lookup by code and by active flag.
 */
package com.telrenor.repository.mysql;

import static org.assertj.core.api.Assertions.assertThat;

import com.telrenor.repository.RepositoryTestBase;
import com.telrenor.repository.mysql.entity.Tenant;
import com.telrenor.repository.mysql.entity.User;
import com.telrenor.repository.mysql.repo.TenantMySQLRepository;
import com.telrenor.repository.mysql.repo.UserMySQLRepository;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserAccountTest extends RepositoryTestBase {

  @Autowired UserMySQLRepository userRepository;
  @Autowired TenantMySQLRepository tenantRepository;

  /**
   * App version is fixed at 42 so the version lookup has a known value to return.
   */
  private User user(String phone, int tenantId) {
    return userRepository.save(User.builder().name("U" + phone).phoneNumber(phone).tenantId(tenantId).appVersion(42).build());
  }

  @Test
  void userAccountsByPhoneForTenantOne() {
    String phone = "7" + newId();
    String other = "8" + newId();
    User user = user(phone, 1);
    User otherTenant = user(phone, 2);
    User second = user(other, 1);
    assertThat(user.getId()).isNotNull();
    assertThat(user.getCreatedDate()).isNotNull();

    // The lookups that take no tenant id return the tenant-1 user, not the tenant-2 user sharing
    // the phone.
    assertThat(userRepository.findByPhoneNumber(phone).getId()).isEqualTo(user.getId());
    assertThat(userRepository.findByPhoneNumberAndIsActive(phone, true).getId()).isEqualTo(user.getId());
    assertThat(userRepository.findUserIdByPhoneNumber(other)).isEqualTo(second.getId());
    assertThat(userRepository.findAppVersionForUserId(user.getId())).isEqualTo(42);
    assertThat(userRepository.getPhoneNumberToUserIdMap(Arrays.asList(phone, other)))
        .containsEntry(phone, user.getId()).containsEntry(other, second.getId()).hasSize(2);
    // Passing tenant 2 selects the other user with the same phone.
    assertThat(userRepository.getPhoneNumberToUserMapForTenantId(Collections.singletonList(phone), 2).get(phone).getId())
        .isEqualTo(otherTenant.getId());
    // This lookup spans tenants, so both users with the phone come back.
    assertThat(userRepository.findUserIdsHavingPhoneNumberIn(Collections.singletonList(phone)))
        .containsExactlyInAnyOrder(user.getId(), otherTenant.getId());

    // After deactivation the active lookup returns null, and the id-to-user map keeps only the
    // still-active user.
    userRepository.updateIsActiveByUserId(false, user.getId());
    assertThat(userRepository.findByIdAndIsActive(user.getId(), false)).isNotNull();
    assertThat(userRepository.findByPhoneNumberAndIsActive(phone, true)).isNull();
    assertThat(userRepository.getUserIdToUserMap(Arrays.asList(user.getId(), second.getId()))).containsOnlyKeys(second.getId());

    Tenant tenant = new Tenant("T" + newId(), "auth", 3, "secret");
    tenantRepository.save(tenant);
    assertThat(tenantRepository.findByCode(tenant.getCode()).getSystemCode()).isEqualTo(3);
    assertThat(tenantRepository.findByIsActiveTrue()).extracting(Tenant::getCode).contains(tenant.getCode());
  }
}
