/*
 * Records a wallet statement for a user in "user_wallet_statement_info": the user, an email
 * address, links to the PDF and Excel files, and the statement type. Instances are built through
 * fetchUserWalletStatementInfo. It derives the id from the user and the statement's time window,
 * so the same user and window always give the same id.
 */
package com.telrenor.repository.mongo.entity;

import com.telrenor.athena.database.mongo.base.entities.AbstractStringEntity;
import com.telrenor.common.dto.enums.WalletStatementType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.javers.core.metamodel.annotation.TypeName;
import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
@Document(collection = "user_wallet_statement_info")
@TypeName("user_wallet_statement_info")
public class UserWalletStatementInfo extends AbstractStringEntity {

  private static final long serialVersionUID = 7541560662310225996L;

  private Integer userId;

  private String emailId;

  private String pdfUrl;

  private String excelUrl;

  private WalletStatementType walletStatementType;

  // runs the base entity's save hook on creation
  public UserWalletStatementInfo() {
    super.onSave();
  }

  /**
   * Sets every field. startTime and endTime are not stored as fields; they survive only inside the
   * id.
   */
  public static UserWalletStatementInfo fetchUserWalletStatementInfo(
      Integer userId,
      String emailId,
      String pdfUrl,
      String excelUrl,
      WalletStatementType walletStatementType,
      Long startTime,
      Long endTime) {
    // The no-arg constructor runs onSave before any setter here is called.
    UserWalletStatementInfo userWalletStatementInfo = new UserWalletStatementInfo();
    userWalletStatementInfo.setUserId(userId);
    userWalletStatementInfo.setId(getUserWalletStatementInfoId(userId, startTime, endTime));
    userWalletStatementInfo.setExcelUrl(excelUrl);
    userWalletStatementInfo.setPdfUrl(pdfUrl);
    userWalletStatementInfo.setEmailId(emailId);
    userWalletStatementInfo.setWalletStatementType(walletStatementType);
    return userWalletStatementInfo;
  }

  /**
   * Joins the three values with underscores: user 42 with window 1000 to 2000 gives
   * "42_1000_2000". A null argument throws NullPointerException at its toString call.
   */
  private static String getUserWalletStatementInfoId(
      Integer userId, Long startTime, Long endTime) {
    return userId.toString() + "_" + startTime.toString() + "_" + endTime.toString();
  }

}
