/*
 * Holds integer codes for outcomes such as success, failed connection, needed end of day, terminal
 * setup or key steps, batch and slip failures, user interrupt or timeout, and content errors. The
 * class cannot be instantiated and only exposes constants.
 */
package garveren.common.lib.d10;

public final class InternalErrorCode {
    /**
     * The private constructor leaves the constants as the only use of the class.
     */
    private InternalErrorCode() {
    }

    public static final int SUCCESS = 0x00000000;
    public static final int CONNECTON_FAILED = 0x00000010;
    public static final int NO_RESPONSE = 0x00000011;
    public static final int NEED_ENDOFDAY = 0x00000020;
    public static final int ENDOFDAY_FAILED = 0x00000021;
    public static final int NEED_TERMINAL_KEY_LOAD = 0x00000230;
    public static final int NEED_TERMINAL_SETUP = 0x00000031;
    public static final int NEED_TERMINAL_KEY_EXCHANGE = 0x00000032;
    public static final int NEED_TERMINAL_PARAM_UPDATE = 0x00000033;
    public static final int TRAN_NOT_FOUND_IN_BATCH = 0x00000040;
    public static final int FAILED_TO_SAVE_IN_BATCH = 0x00000041;
    public static final int FAILED_TO_GET_SLIP = 0x00000042;
    public static final int EMPTY_BATCH = 0x00000043;
    public static final int USER_INTERRUPT = 0x00000050;
    public static final int USER_TIMEOUT = 0x00000051;
    public static final int BKM_ID_NOT_FOUND = 0x00000060;

    public static final int INCORRECT_CONTENT = 0x00000070;
    public static final int INCORRECT_MISSING_CONTENT = 0x00000071;
    public static final int MISSING_CONTENT = 0x00000072;
    public static final int SYSTEM_ERROR_TRY_AGAIN = 0x00000062;
    public static final int OPERATION_FAILED = 0x00000063;

    public static final int TERMINAL_NOT_SUPPORT_OPERATION = 0x00000073;


}
