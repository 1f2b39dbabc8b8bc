/*
 * Info-query type codes 0x01 to 0x04, held as constants in a class that has no instances.
 */
package garveren.common.lib.d10.tables;

public final class InfoQueryType {

	public static final int TRAN_INFO = 0x01;
	public static final int LOYALTY_CARD_PREFIX = 0x02;
	public static final int BANK_CARD_PREFIX = 0x03;
	public static final int CARD_BONUS = 0x04;

	private InfoQueryType() {

	}
}
