/*
 * Three choices for where a line of text is placed horizontally.
 */
package garveren.common.lib.slip;

public enum LineAlignment {
    LEFT,
    RIGHT,
    CENTER;
}
