/*
 * Slip-type codes in which 0x01, 0x02, 0x04 and 0x08 are single bits.
 */
package garveren.common.lib.d10.tables;

public final class SlipType {

	public static final int MERCHANT = 0x01;

	public static final int CUSTOMER = 0x02;

	/**
	 * Equal to MERCHANT | CUSTOMER (0x01 | 0x02).
	 */
	public static final int CUSTOMER_MERCHANT = 0x03;

	public static final int ENDOFDAY = 0x04;

	public static final int ERROR = 0x08;

	private SlipType() {

	}
}
