/*
 * Plain mutable holder pairing an integer VAT rate with a sale amount and a VAT amount, both
 * Fractional values, with no logic of its own; the fields are package-private, so code in the same
 * package can read and write them without the accessors.
 */
package garveren.common.lib.edocument.models;

import garveren.common.lib.number.Fractional;

public class VatGroupSale {
    int vatRate;
    Fractional saleAmount;
    Fractional vatAmount;

    public VatGroupSale() {
    }

    /**
     * vatAmount is left null here until setVatAmount or the three-argument constructor supplies
     * it, so readers of getVatAmount must allow for null.
     */
    public VatGroupSale(int vatRate, Fractional saleAmount) {
        this.vatRate = vatRate;
        this.saleAmount = saleAmount;
    }

    public VatGroupSale(int vatRate, Fractional saleAmount, Fractional vatAmount) {
        this.vatRate = vatRate;
        this.saleAmount = saleAmount;
        this.vatAmount = vatAmount;
    }

    public int getVatRate() {
        return vatRate;
    }

    public void setVatRate(int vatRate) {
        this.vatRate = vatRate;
    }

    public Fractional getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Fractional saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Fractional getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Fractional vatAmount) {
        this.vatAmount = vatAmount;
    }
}
