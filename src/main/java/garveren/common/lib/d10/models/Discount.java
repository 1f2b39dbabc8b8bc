/*
 * Read-only record of a discount, holding a numeric type, the amount used as a double and a
 * description, set in the constructor with no checks.
 */
package garveren.common.lib.d10.models;

public class Discount {

    private int discountType;
    private double discountUsed;
    private String discountDescription;

    public Discount(int discountType, double discountUsed, String discountDescription) {
        this.discountType = discountType;
        this.discountUsed = discountUsed;
        this.discountDescription = discountDescription;
    }

    public int getDiscountType() {
        return discountType;
    }

    public double getDiscountUsed() {
        return discountUsed;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }
}
