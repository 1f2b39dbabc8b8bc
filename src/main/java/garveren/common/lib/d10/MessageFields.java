/*
 * Defines the framing control bytes and the tag numbers that identify each TLV entry. getMessage
 * wraps a frame in STX and ETX, and the MaintenanceResponse parser stops at ETX or EOT. Tags are
 * matched after being read as big-endian bytes, so each tag value is the integer form of its byte
 * sequence, e.g. 0xDFEE56 for DF EE 56. Tags are compile-time constants, so they can serve as
 * switch case labels.
 */
package garveren.common.lib.d10;

public final class MessageFields {

    /**
     * A holder of constants only, so it is never instantiated.
     */
    private MessageFields() {
    }

    /**
     * Standard ASCII control codes, all below 0x80, so a signed byte can be compared with them
     * directly, and hexToByteArray turns each into one byte.
     */
    public static final int STX = 0x02;
    public static final int ETX = 0x03;
    public static final int ACK = 0x06;
    public static final int NAK = 0x15;
    public static final int EOT = 0x04;


    /**
     * The MaintenanceResponse parser always reads 3 tag bytes, so a tag matched there must take 3
     * bytes on the wire.
     */
    public static final int ACQUIRER_ID = 0xDFEE06;
    public static final int ISSUER_ID = 0xDFEE07;

    public static final int MERCHANT_ID = 0xDFEE08;

    public static final int TERMINAL_ID = 0xDFEE09;
    /**
     * getTag also reads this one as three bytes, since 0xDF and 0x82 are above 0x7F and 0x08 is
     * below it.
     */
    public static final int MESSAGE_SEQUENCE_NO = 0xDF8208;

    public static final int TRAN_TYPE = 0xDFEE02;

    public static final int RESPONSE_CODE = 0xDFEE26;
    public static final int TRAN_RESULT_MSG = 0xDFEE28;
    public static final int CARD_TYPE = 0xDFEE0F;
    public static final int REF_NUMBER = 0xDFEE30;
    public static final int AUTH_CODE = 0xDFEE1D;
    public static final int AMOUNT = 0xDFEE0E;
    public static final int SLIP_TYPE = 0xDFEE1E;
    public static final int SLIP_BLOCK_NO = 0xDFEE20;
    public static final int SLIP_BLOCK = 0xDFEE21;
    public static final int INSTALLMENT_COUNT = 0xDFEE13;
    public static final int BATCH_NO = 0xDFEE0A;
    public static final int STAN_NO = 0xDFEE0B;
    public static final int TRAN_DATE = 0xDFEE11;
    public static final int TRAN_TIME = 0xDFEE12;
    public static final int CARD_NO = 0xDFEE10;

    public static final int CARD_PREFIX = 0xDFEE54;

    public static final int BONUS_INFO = 0xDFED0B;
    public static final int BONUS_SELECT_INFO = 0xDFED1B;
    public static final int BONUS_USED = 0xDFEE16;
    public static final int BONUS_USEABLE = 0xDFEE14;
    public static final int BONUS_TYPE = 0xDFEE53;
    public static final int BONUS_DESCRIPTION = 0xDFEE17;

    public static final int DISCOUNT_INFO = 0xDFED0C;
    public static final int DISCOUNT_USED = 0xDFEE18;
    public static final int DISCOUNT_USABLE = 0xDFEE15;
    public static final int DISCOUNT_TYPE = 0xDFEE60;
    public static final int DISCOUNT_DESCRIPTION = 0xDFEE19;

    public static final int DECIMAL_POINT = 0xDFEE0D;
    public static final int CARD_READER_OPT = 0xDFEE72;
    public static final int CURRENCY_CODE = 0xDFEE0C;
    public static final int ECR_OPTIONS = 0xDFEE22;

    public static final int ENDOFDAY_INFO = 0xDFED0D;
    public static final int TOTAL_TRAN_COUNT = 0xDFEE50;

    public static final int APP_LIST = 0xDFED0F;
    /**
     * Holds the same value as APP_LIST; Java rejects equal case labels in one switch, so only one
     * of the pair can be matched there, and a parser sees one tag for both. DISCOUNT_TYPE and
     * NETWORK_STATE, and PRINTER_STATE and IP, pair up the same way.
     */
    public static final int APP_STATUS_INFO = 0xDFED0F;
    public static final int ECR_PROTOCOL_VERSION = 0xDFEE52;

    public static final int Z_NO = 0xDFED06;

    public static final int SALE_ID = 0xDFED07;
    public static final int EJ_NO = 0xDFED08;
    public static final int MAINTENANCE_TYPE = 0xDFEE56;
    public static final int TRAN_TYPE_LIST = 0xDFED0E;
    public static final int INTERNAL_ERROR_CODE = 0xDFEE29;

    public static final int APP_VERSION = 0xDFEE55;
    public static final int POSEM = 0xDFEE59;
    public static final int AID = 0xDFEE57;
    public static final int INFO_QUERY_TYPE = 0xDFEE58;

    public static final int NETWORK_STATE = 0xDFEE60;
    public static final int PRINTER_STATE = 0xDFEE61;

    public static final int IP = 0xDFEE61;
    public static final int PORT = 0xDFEE62;
    public static final int PHONE_NO = 0xDFEE63;

    public static final int CONNECTION_INFO = 0xDFED0A;

    public static final int FEE_INFO = 0xDFED09;
    public static final int FEE_AMOUNT = 0xDFEE64;
    public static final int FEE_TYPE = 0xDFEE65;

    public static final int LOCAL_TIME = 0xDF820A;
    public static final int LOCAL_DATE = 0xDF8209;

    public static final int LOYALTY_CARD_NO = 0xDFEE67;
    public static final int LOYALTY_CARD_TRACK2 = 0xDFEE68;
    public static final int LOYALTY_CARD_BRAND = 0xDFEE71;
    public static final int NTCM = 0xDFEE69;


    public static final int CASHBACK_AMOUNT = 0xDFEE70;

    public static final int REFUND_OP_MENU = 0xDFEE31;
    public static final int MENU_ITEM = 0xDFEE32;

    public static final int TRAN_AMOUNT = 0xDFEE33;
    public static final int VAT_RATE = 0xDFEE35;
    public static final int VAT_RATE_LIST = 0xDFEE36;

    public static final int HMAC = 0xDFEF0F;

    /**
     * The zero high byte makes these two-byte tags: getTag stops after DF 02 because 0x02 is below
     * 0x7F and returns 0xDF02, and a 3-byte read of 00 DF 02 gives the same number.
     */
    public static final int TRAN_GROUP_TAG = 0x00DF02;
    public static final int BANKING_GROUP_TAG = 0x00DF6E;

    public static final int MATCH_DATA_GROUP_TAG = 0x00DF6F;

}
