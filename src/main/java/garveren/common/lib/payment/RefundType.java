/*
 * Two constants whose ordinal order RefundData relies on when parceling them.
 */
package garveren.common.lib.payment;

public enum RefundType {
    CONTROLLED,
    UNCONTROLLED;
}
