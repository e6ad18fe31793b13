/*
 * Maps one language row: a name inherited from the base entity, a value, a rank and a Google
 * translation language code.
 */
package com.telrenor.repository.mysql.entity;

import com.telrenor.athena.database.mysql.base.entities.AbstractNamedIntegerEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "language")
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class Language extends AbstractNamedIntegerEntity {

	@Column(name = "value")
	private String value;

	/**
	 * The Java property order maps to the column rank, so queries by property must use order and
	 * native SQL must use rank.
	 */
	@Column(name = "rank")
	private Integer order;

	@Column(name = "google_translation_language_code")
	private String googleTranslationLanguageCode;
}
