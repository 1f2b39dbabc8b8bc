/*
 * Pairs each payment kind with the fixed code string that getStr returns.
 */
package garveren.common.lib.monthlyreport;

public enum PaymentTypeAmountType {
    CASH("NAKITODEME"),
    CREDIT_CARD("BKKARTODEME"),
    FOOD_CARD("YEMEKKCODEME"),
    OTHER("DIGERODEME");

    private String value;

    PaymentTypeAmountType(String value) {
        this.value = value;
    }

    public String getStr() {
        return value;
    }
}
