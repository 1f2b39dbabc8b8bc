package garveren.common.lib.payment;

/**
 * Card entry method codes sent as plain ints.
 */
public class EntryMode {
    public static final int NULL = 0;           // transaction not started yet
    public static final int MANUAL = 1;         // manuel pan
    /**
     * Magnetic codes carry the high bit, unlike chip and contactless codes.
     */
    public static final int SWIPE = 0x90;       // mag via default pos provider
    public static final int CHIP = 0x05;        // emv contact
    public static final int FALLBACK = 0x80;    // mag via fallback
    public static final int CONTACTLESS = 0x07; // emv contactless
    public static final int CONTACTLESS_SWIPE = 0x91; // mag via default pos provider but via emv contactless
}
