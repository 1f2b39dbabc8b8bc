/*
 * Payment types, each with a code and a channel string. Codes repeat ("48", "20", "ZZZ"), but no
 * two constants share both the code and the channel.
 */
package garveren.common.lib.edocument;

public enum PaymentType {
	NONE("0", ""),
	CASH("10", "NAKİT"),
	EFT_POS("48", "EFTPOS"),
	EXTERNAL_CREDIT_CARD("48", "KREDİ"),
	SHOPPING_CREDIT("6", "KREDİ"),
	ADVANCE("20", "AVANS"),
	MONEY_TRANSFER("42", "HAVALE"),
	TRANSPORTATION_CARD("48", "BANKA"),
	FOOD_CARD("20", "YEMEKFIRMASI"),
	GSM("ZZZ", ""),
	AUTOMATIC("49", "BANKA"),
	CHECK("20", "ÇEK"),
	WARRANT("60", "SENET"),
	OPEN_ACCOUNT("ZZZ", "AÇIK HESAP"),
	OTHER("ZZZ",  "DIGER");

	public String code;
	public String channel;

	PaymentType(String code, String channel) {
		this.code = code;
		this.channel = channel;
	}

	/**
	 * Returns the first constant whose code and channel both match exactly, and NONE otherwise;
	 * null arguments never match. For example, ("48", "KREDİ") gives EXTERNAL_CREDIT_CARD.
	 */
	public static PaymentType getPaymentTypeByCode(String code, String channel) {
		PaymentType paymentType = NONE;

		for (PaymentType type : PaymentType.values()) {
			if (type.code.equals(code) && type.channel.equals(channel)) {
				paymentType =  type;
				break;
			}
		}

		return paymentType;
	}
}
