/*
 * Loyalty card brand codes numbered 1 to 6; the class is not final, but its only constructor is
 * private.
 */
package garveren.common.lib.d10.tables;

public class LoyaltyCardBrand {

	public static final int MIL = 1;
	public static final int MONEY = 2;
	public static final int MULTINET = 3;
	public static final int SODEXO = 4;
	public static final int EDENRED = 5;
	public static final int METROPOLCARD = 6;

	private LoyaltyCardBrand() {

	}
}
