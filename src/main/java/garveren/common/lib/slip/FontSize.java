/*
 * Four text size choices, ordered from SMALL up to SUPERLARGE.
 */
package garveren.common.lib.slip;

public enum FontSize {
    SMALL,
    NORMAL,
    LARGE,
    SUPERLARGE
}
