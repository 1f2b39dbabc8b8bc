/*
 * Pairs each document kind with the fixed code string that getStr returns; the constant's Java
 * name is separate from that code.
 */
package garveren.common.lib.monthlyreport;

public enum DocumentAmountType {
    RECEIPT("OKCFISTUTAR"),
    INVOICE("FATURATUTAR"),
    SELF_EMPLOYMENT_RECEIPT("SMMTUTAR"),
    PRODUCER_RECEIPT("MUHTASILTUTAR"),
    PASSENGER_TICKET("GYBILETTUTAR"),
    EXPENSE_SLIP("GPUSULATUTAR");

    private String value;

    DocumentAmountType(String value) {
        this.value = value;
    }

    public String getStr() {
        return value;
    }
}
