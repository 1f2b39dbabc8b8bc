/*
 * Card-type codes. Each is a distinct single bit, so several can be OR-combined into one mask
 * without collision.
 */
package garveren.common.lib.d10.tables;

public final class CardType {

	public static final int DEBIT_CARD = 0x01;
	public static final int CREDIT_CARD = 0x02;
	public static final int INTERNATIONAL_CARD = 0x04;
	public static final int DOMESTIC_CARD = 0x08;

	private CardType() {
	}

}
