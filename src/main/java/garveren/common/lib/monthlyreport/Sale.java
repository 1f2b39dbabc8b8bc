/*
 * Maps one sale block, written as satis, with the tax name, the tax amount and optional inline
 * vergiDetay entries, in that order.
 */
package garveren.common.lib.monthlyreport;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "satis")
@Order(elements = {"vergiAdi", "vergiTutar", "vergiDetay"})
public class Sale {

    @Element(name = "vergiAdi")
    private String taxtName;

    @Element(name = "vergiTutar")
    private double taxAmount;

    @ElementList(entry = "vergiDetay", inline = true, required = false)
    private List<TaxDetail> taxDetails;

    public String getTaxtName() {
        return taxtName;
    }

    public void setTaxtName(String taxtName) {
        this.taxtName = taxtName;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public List<TaxDetail> getTaxDetails() {
        return taxDetails;
    }

    // Keeps the caller's list object, so addTaxDetail appends to it afterwards.
    public void setTaxDetails(List<TaxDetail> taxDetails) {
        this.taxDetails = taxDetails;
    }

    // Creates the list on the first add; until then no vergiDetay entries are written.
    public void addTaxDetail(TaxDetail taxDetail) {
        if(taxDetails == null)
            taxDetails = new ArrayList<>();

        taxDetails.add(taxDetail);
    }
}
