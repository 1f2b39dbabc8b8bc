/*
 * Holds one tax-rate line, an integer percent and a sale amount, written as vergiYuzde then
 * satisTutar.
 */
package garveren.common.lib.monthlyreport;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"vergiYuzde", "satisTutar"})
public class TaxDetail {
    @Element(name = "vergiYuzde")
    private int taxPercent;

    @Element(name = "satisTutar")
    private double saleAmount;

    // Needed by Simple to create instances when reading XML.
    public TaxDetail(){}

    public int getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(int taxPercent) {
        this.taxPercent = taxPercent;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }
}
