/*
 * Holds a denormalised demand record in the demand_view Mongo collection, made of per-language
 * addresses, demand, price and user sections, and a list of related demand ids. Readers use three
 * helpers: one packs the user section into a TransporterDto, one picks an address by language with
 * an English fallback, and one decides whether the load is regular. Each helper reads its section
 * directly, so that section must be set first.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.common.dto.response.TransporterDto;
import com.telrenor.demand.client.enums.DeliveryType;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;
import org.springframework.util.StringUtils;

@Document(collection = "demand_view")
@lombok.Getter
@lombok.Setter
@lombok.ToString
@lombok.Builder
@lombok.AllArgsConstructor(
    onConstructor_ =
        @ConstructorProperties({
          "id",
          "langAddressDetailsMap",
          "demandDetails",
          "priceDetails",
          "advEnginePrice",
          "demandUserDetails",
          "demandIdList",
          "createdAt"
        }))
public class DemandView {
  private static final Logger log = LoggerFactory.getLogger(DemandView.class);
  @Id private Long id;

  @Field private Map<String, AddressDetails> langAddressDetailsMap;

  private DemandDetails demandDetails;

  private PriceDetails priceDetails;

  private AdvEnginePrice advEnginePrice;

  private DemandUserDetails demandUserDetails;

  private List<Long> demandIdList;

  // Epoch milliseconds. The no-argument constructors stamp the current time, while the builder and
  // the all-args constructor take the value as given, so a builder that never sets it leaves 0.
  private long createdAt;

  public DemandView() {
    this.createdAt = System.currentTimeMillis();
  }

  public DemandView(Long id) {
    this();
    this.id = id;
  }

  public TransporterDto fetchTransporterDetail() {
    return new TransporterDto(
        demandUserDetails.getName(),
        demandUserDetails.getUserRating(),
        demandUserDetails.getPhoneNumber(),
        demandUserDetails.getUserAssuredInfo(),
        demandUserDetails.getUserId());
  }

  // A null or empty langCode means English. Example: if "hi" is missing, the method logs an error
  // and returns the "en" entry; if "en" is missing, it logs and returns null, as it also does for
  // "hi" when neither entry exists.
  public AddressDetails getAddressDetail(String langCode) {
    if (StringUtils.isEmpty(langCode)) {
      langCode = "en";
    }

    AddressDetails addressDetails = langAddressDetailsMap.get(langCode);

    if (addressDetails == null) {
      log.error("Address not found for language{} in the demandView {}", langCode, this.id);
    }

    // fall back to the English address when the requested language is missing
    if (addressDetails == null && !langCode.equals("en")) {
      addressDetails = langAddressDetailsMap.get("en");
    }

    return addressDetails;
  }

  // A missing delivery type counts as regular, so only a non-null type other than REGULAR yields
  // false.
  public Boolean isRegularLoad() {
    return demandDetails.getDeliveryType() == null
        || DeliveryType.REGULAR.equals(demandDetails.getDeliveryType());
  }
}
