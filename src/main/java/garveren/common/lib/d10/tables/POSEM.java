/*
 * Codes 0x00 through 0x06 named after card entry methods, with NULL as the zero value; the private
 * constructor prevents instances.
 */
package garveren.common.lib.d10.tables;

public final class POSEM {
	public static final int NULL = 0x00;
	public static final int CHIP = 0x01;
	public static final int MAGNETIC = 0x02;
	public static final int FALLBACK = 0x03;
	public static final int MANUEL = 0x04;
	public static final int CONTACTLESS_EMV = 0x05;
	public static final int CONTACTLESS_MAG = 0x06;

	private POSEM() {
	}

}
