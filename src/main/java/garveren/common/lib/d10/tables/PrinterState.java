/*
 * Printer status codes 0x01 to 0x07, where NORMAL is 0x01 and the other six name problem or busy
 * states; no instances can be created.
 */
package garveren.common.lib.d10.tables;

public class PrinterState {

	public static final int NORMAL = 0x01;
	public static final int OUTOF_PAPER = 0x02;
	public static final int OVER_HEAT = 0x03;
	public static final int LOW_VOLTAGE = 0x04;
	public static final int BUSY = 0x05;
	public static final int DESTROYED = 0x06;
	public static final int PPSERR = 0x07;

	private PrinterState() {

	}
}
