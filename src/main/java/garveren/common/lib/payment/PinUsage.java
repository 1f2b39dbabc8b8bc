/*
 * Eight constants declared in a fixed order, carrying no data or methods.
 */
package garveren.common.lib.payment;

public enum PinUsage {
    NONE,
    NO_PIN,
    ONLINE_PIN,
    OFFLINE_PIN,
    BLOCKED_PIN,
    BYPASS,
    TIMEOUT,
    CANCELED_NO_CARD
}
