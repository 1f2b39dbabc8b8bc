/*
 * Four named constants with no fields or behavior of their own.
 */
package garveren.common.lib.payment;

public enum AppCapability {
    NOT_FOUND,
    CAN_PERFORM,
    SHARE_BRAND_FOUND,
    ISSUER_FOUND
}
