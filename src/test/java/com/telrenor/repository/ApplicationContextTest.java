/*
 * Checks that each interface and concrete class under the redis, mongo and mysql repository
 * packages is a bean in the test context, leaving out .dto packages, enums and anonymous classes.
 */
package com.telrenor.repository;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;

class ApplicationContextTest extends RepositoryTestBase {

  @Autowired
  private ApplicationContext context;

  @Test
  void everyRepositoryOfTheThreePartsIsABean() throws ClassNotFoundException {
    // Default filters are off, and the override admits interfaces, which the default candidate
    // check turns away, as well as every concrete class.
    ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
      @Override
      protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
        return definition.getMetadata().isInterface() || !definition.getMetadata().isAbstract();
      }
    };
    // With no other filter, this admits every type found on the path, annotated or not.
    scanner.addIncludeFilter((reader, factory) -> true);
    List<String> missing = new ArrayList<>();
    int found = 0;
    for (String part : new String[] {"redis", "mongo", "mysql"}) {
      for (BeanDefinition definition : scanner.findCandidateComponents("com.telrenor.repository." + part + ".repo")) {
        Class<?> type = Class.forName(definition.getBeanClassName());
        if (type.getPackageName().endsWith(".dto") || type.isEnum() || type.isAnonymousClass()) {
          continue;
        }
        found++;
        if (context.getBeanNamesForType(type).length == 0) {
          missing.add(type.getName());
        }
      }
    }
    assertThat(missing).isEmpty();
    // Guards against a scan that finds nothing, which would leave missing empty and pass the check
    // above.
    assertThat(found).isGreaterThan(120);
  }
}
