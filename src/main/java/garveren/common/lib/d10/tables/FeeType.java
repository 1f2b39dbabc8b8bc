/*
 * Fee-type codes 0x01 to 0x03; the private constructor blocks instantiation.
 */
package garveren.common.lib.d10.tables;

public final class FeeType {
	public static final int BET = 0X01;
	public static final int DUE = 0X02;
	public static final int COMMISSION = 0X03;

	private FeeType() {
	}

}
