/*
 * Pairs each keypad shuffle mode with an int code from getValue; NONE is zero, the others single
 * distinct bits.
 */
package garveren.common.lib;

/**
 * Keyboard types to shuffle numbers
 */
public enum KeyboardShuffleType {
    NONE(0x00),
    MIX_KEYBOARD_STARTUP(0x100),
    MIX_KEYBOARD_EVERY_CHANGE(0x200);

    private int value;

    KeyboardShuffleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
