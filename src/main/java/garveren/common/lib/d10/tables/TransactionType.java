/*
 * Transaction-type codes held as int constants in a class that cannot be instantiated. The values
 * are not contiguous: 0x04 is skipped, and the codes then jump to 0x20, 0x30 and higher.
 */
package garveren.common.lib.d10.tables;

public final class TransactionType {

	public static final int SALE = 0x01;

	public static final int INSTALLMENT_SALE = 0x02;

	public static final int BONUS_SALE = 0x03;

	public static final int PREAUTH_CLOSURE = 0x05;

	public static final int LATE_CHARGE_SALE = 0x06;

	public static final int PREAUTH_OPEN = 0x07;

	public static final int PREAUTH_VOID = 0x08;

	public static final int CASH = 0x20;

	public static final int VOID = 0x30;

	public static final int MEAL_CARD = 0x40;

	/**
	 * Has the same value as MEAL_CARD, so a 0x40 code matches both names.
	 */
	public static final int MOBILE_PAYMENT = 0x40;

	public static final int MEAL_CARD_VIOD = 0x42;

	public static final int REFUND = 0x50;

	public static final int CASHBACK = 0x60;

	public static final int QUERY = 0x80;

	public static final int LOYALTYCARD_MONEY = 0x81;

	private TransactionType() {
		// private constructor
	}
}
