/*
 * Two slip variants, one for CUSTOMER and one for MERCHANT.
 */
package garveren.common.lib.slip;

public enum TranSlipType {
    CUSTOMER,
    MERCHANT
}
