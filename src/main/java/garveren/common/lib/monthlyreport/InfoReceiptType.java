/*
 * Pairs each info-receipt kind with the fixed code string that getStr returns, distinct from the
 * constant's own name.
 */
package garveren.common.lib.monthlyreport;

public enum InfoReceiptType {
    INVOICE("FATURABFIS"),
    FOOD_CARD("YEMEKKCBFIS"),
    ADVANCE("AVANSBFIS"),
    CURRENT_ACCOUNT("FATURATAHSILATBFIS"),
    PARKING("OTOPARKBFIS"),
    CHARGE_ACCOUNT("CARIHESAPBFIS"),
    OTHER("DIGERBFIS");

    private String value;

    InfoReceiptType(String value) {
        this.value = value;
    }

    public String getStr() {
        return value;
    }
}
