/*
 * Int message codes, one per action, all sharing the high byte 0xAC and differing in the low part;
 * no two constants here share a value. Many names match string actions in IntentConsts, such as
 * ACTION_PRINT_LINE and ACTION_EINVOICE, so each operation has both a string action and an int
 * code.
 */
package garveren.common.lib;

public class MessengerConsts {
    /**
     * The low values are not contiguous: 0x04 to 0x06, 0x09, 0x0A and 0x11 are not assigned here.
     */
    public static final int ACTION_PRINT_LINE               = 0xAC0002;
    public static final int ACTION_PRINT_SLIP               = 0xAC0003;
    public static final int ACTION_TERMINAL_INFO            = 0xAC0007;
    public static final int ACTION_OPEN_TARGET              = 0xAC0008;
    public static final int ACTION_D10_MESSAGE              = 0xAC000B;
    public static final int ACTION_AUDIT_LOG                = 0xAC000C;
    public static final int ACTION_APP_SELECT               = 0xAC000D;
    public static final int ACTION_EDOCUMENT                = 0xAC000E;
    public static final int ACTION_ENTRY_MODE_PERM_INFO     = 0xAC000F;
    public static final int ACTION_EDOCUMENT_XFER           = 0xAC0010;
    public static final int ACTION_CARD_DETECTED            = 0xAC0012;
    public static final int ACTION_APP_SELECTED             = 0xAC0013;
    public static final int ACTION_FEASIBILITY_RESPONSE     = 0xAC0014;
    public static final int ACTION_CLIENT_CONNECTION        = 0xAC0015;
    public static final int ACTION_PRINT_REPORT             = 0xAC0016;
    public static final int ACTION_INIT_DOCUMENT            = 0xAC0017;
    public static final int ACTION_PROMPT_MESSAGE           = 0xAC0018;
    public static final int ACTION_FISCALIZATION            = 0xAC0019;
    /**
     * Values are hexadecimal, so this code comes after 0xAC0019 but skips 0x1A to 0x1F. A new code
     * must be checked against every value above rather than taken as the next decimal number.
     */
    public static final int ACTION_SERVICE_OPERATION        = 0xAC0020;
    public static final int ACTION_EINVOICE_USER_LIST       = 0xAC0021;
    public static final int ACTION_SERVICE_LOGIN_ATTEMPT    = 0xAC0022;
    public static final int ACTION_PRINT_FREE_FORMAT        = 0xAC0023;
    public static final int ACTION_GET_SETTINGS             = 0xAC0024;
    public static final int ACTION_UPDATE_SETTINGS          = 0xAC0025;
    public static final int ACTION_SERVICE_LOGOUT           = 0xAC0026;
    public static final int ACTION_EINVOICE                 = 0xAC0027;
    public static final int ACTION_EARCHIVE                 = 0xAC0028;
    public static final int ACTION_SELF_EMPLOYMENT_RECEIPT = 0xAC0029;
    public static final int ACTION_PRODUCER_RECEIPT         = 0xAC0030;
    public static final int ACTION_EWAYBILL                 = 0xAC0031;
    public static final int ACTION_INTERNAL_SERVICE_RESPONSE= 0xAC0032;
    /**
     * Highest code here; codes 0xAC0029 to 0xAC0033 follow the same hex rule, so 0xAC0030 comes
     * right after 0xAC0029.
     */
    public static final int ACTION_SCAN_MESSAGE             = 0xAC0033;
}
