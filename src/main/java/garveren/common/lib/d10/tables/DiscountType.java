/*
 * Discount-type codes numbered 0x01 to 0x05, held in a constants-only class that cannot be
 * instantiated.
 */
package garveren.common.lib.d10.tables;

public final class DiscountType {

	public static final int MERCHANT = 0X01;
	public static final int AMEX_ONLINE = 0X02;
	public static final int KUPON = 0X03;
	public static final int SUPRIZ = 0X04;
	public static final int TOPLAM = 0X05;

	private DiscountType() {
	}
}
