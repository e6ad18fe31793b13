/*
 * Holds the payment request Type enum, whose constants carry numeric ids that fromCode maps back
 * to constants.
 */
package com.telrenor.repository.mysql.entity;

public class PaymentRequest {

	public enum Type {
		ADVANCE(1), BALANCE(2);

		private final int id;

		Type(int id) {
			this.id = id;
		}

		/**
		 * Scans values in order; fromCode(2) returns BALANCE, while an unmatched code such as 3
		 * throws IllegalArgumentException.
		 */
		public static Type fromCode(int code) {
			for (Type type : values()) {
				if (type.getId() == code) {
					return type;
				}
			}
			throw new IllegalArgumentException("invalid payment request type id" + code);
		}

		public int getId() {
			return id;
		}
	}

}
