/*
 * Holds the integer codes that name each message kind. PaymentRequest writes its code into the
 * frame right after the serial number, and when parsing it reads three bytes at that spot and
 * checks them against its code. Each request code differs from its response code only in the
 * middle byte, 0x8a versus 0x8e; the low byte pairs the two.
 */
package garveren.common.lib.d10;

public final class MessageTypes {
    /**
     * Private so the class is used only as a holder of constants.
     */
    private MessageTypes() {
    }

    public static final int REQ_PAYMENT  = 0xff8a72;
    public static final int RESP_PAYMENT = 0xff8e72;

    public static final int REQ_SAVE  = 0xff8a7b;
    public static final int RESP_SAVE = 0xff8e7b;

    public static final int REQ_PRINT  = 0xff8a7e;
    public static final int RESP_PRINT = 0xff8e7e;

    /**
     * No response code is defined beside this request, nor beside REQ_SCAN_QUERY.
     */
    public static final int REQ_PRINT_LINE = 0xff8a73;

    public static final int REQ_INFO_QUERY = 0xff8a79;
    public static final int RESP_INFO_QUERY = 0xff8e79;

    public static final int REQ_SLIP_COPY = 0xff8a74;
    public static final int RESP_SLIP_COPY = 0xff8e74;

    public static final int REQ_ENDOFDAY = 0xff8a75;
    public static final int RESP_ENDOFDAY = 0xff8e75;

    public static final int REQ_BANK_LIST = 0xff8a7d;
    public static final int RESP_BANK_LIST = 0xff8e7d;

    public static final int REQ_STATUS_INFO = 0xff8a7f;
    public static final int RESP_STATUS_INFO = 0xff8e7f;

    public static final int REQ_CONFIG = 0xff8a70;
    public static final int RESP_CONFIG = 0xff8e70;

    public static final int REQ_MAINTENANCE = 0xff8a76;
    public static final int RESP_MAINTENANCE = 0xff8e76;

    public static final int REQ_TRAN_QUERY = 0xff8a71;
    public static final int RESP_TRAN_QUERY = 0xff8e71;

    public static final int REQ_POS_TRAN = 0xff8a77;
    public static final int RESP_POS_TRAN = 0xff8e77;

    public static final int REQ_DEVICE_INFO = 0xff8a78;
    public static final int RESP_DEVICE_INFO = 0xff8e78;

    public static final int REQ_SCAN_QUERY = 0xff8a7a;

}
