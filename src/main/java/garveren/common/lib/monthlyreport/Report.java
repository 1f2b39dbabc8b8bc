/*
 * Maps a monthly report to XML through Simple XML annotations, with root element ymRapor. @Order
 * fixes the element sequence. The four lists are inline, so each entry appears directly under the
 * root with its entry name and no wrapping element. The lists are optional and start null, so
 * nothing is written for a list until an add method or setter gives it one. The other fields,
 * whether scalar or nested, are required under Simple's defaults.
 */
package garveren.common.lib.monthlyreport;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root (name = "ymRapor")
@Order(
        elements = {"ymRaporNo", "mukellef", "okc", "okcAylikSatisRaporNo", "satis", "belgeTutar", "odemeTuruTutar", "bilgiFis"}
)
public class Report {
    @Element(name = "ymRaporNo")
    private String ymReportNo;

    @Element(name = "mukellef")
    private TaxPayer taxPayer;

    @Element(name = "okc")
    private Okc okc;

    @Element(name = "okcAylikSatisRaporNo")
    private String okcMonthlySaleReportNo;

    @ElementList(entry = "satis", inline = true, required = false)
    private List<Sale> sales;

    // Shares the AmountData type with paymentTypeAmounts; only the entry name, belgeTutar versus
    // odemeTuruTutar, tells the two apart in XML.
    @ElementList(entry = "belgeTutar", inline = true, required = false)
    private List<AmountData> documentAmounts;

    @ElementList(entry = "odemeTuruTutar", inline = true, required = false)
    private List<AmountData> paymentTypeAmounts;

    @ElementList(entry = "bilgiFis", inline = true, required = false)
    private List<InfoReceipt> infoReceipts;

    // No-argument constructor that Simple uses to build the object when reading XML.
    public Report(){}

    public String getYmReportNo() {
        return ymReportNo;
    }

    public void setYmReportNo(String ymReportNo) {
        this.ymReportNo = ymReportNo;
    }

    public TaxPayer getTaxPayer() {
        return taxPayer;
    }

    public void setTaxPayer(TaxPayer taxPayer) {
        this.taxPayer = taxPayer;
    }

    public Okc getOkc() {
        return okc;
    }

    public void setOkc(Okc okc) {
        this.okc = okc;
    }

    public String getOkcMonthlySaleReportNo() {
        return okcMonthlySaleReportNo;
    }

    public void setOkcMonthlySaleReportNo(String okcMonthlySaleReportNo) {
        this.okcMonthlySaleReportNo = okcMonthlySaleReportNo;
    }

    public List<Sale> getSales() {
        return sales;
    }

    // Keeps the caller's list object, so later addYMSale calls append to that same list.
    public void setSales(List<Sale> sales) {
        this.sales = sales;
    }

    public List<AmountData> getDocumentAmounts() {
        return documentAmounts;
    }

    public void setDocumentAmounts(List<AmountData> documentAmounts) {
        this.documentAmounts = documentAmounts;
    }

    public List<AmountData> getPaymentTypeAmounts() {
        return paymentTypeAmounts;
    }

    public void setPaymentTypeAmounts(List<AmountData> paymentTypeAmounts) {
        this.paymentTypeAmounts = paymentTypeAmounts;
    }

    public List<InfoReceipt> getInfoReceipts() {
        return infoReceipts;
    }

    public void setInfoReceipts(List<InfoReceipt> infoReceipts) {
        this.infoReceipts = infoReceipts;
    }

    // Creates the list on first use; addPaymentTypeAmount, addInfoReceipt and addYMSale follow the
    // same pattern.
    public void addDocumentAmount(AmountData amountData) {
        if(documentAmounts == null)
            documentAmounts = new ArrayList<>();

        documentAmounts.add(amountData);
    }

    public void addPaymentTypeAmount(AmountData amountData) {
        if(paymentTypeAmounts == null)
            paymentTypeAmounts = new ArrayList<>();

        paymentTypeAmounts.add(amountData);
    }

    public void addInfoReceipt(InfoReceipt infoReceipt) {
        if(infoReceipts == null)
            infoReceipts = new ArrayList<>();

        infoReceipts.add(infoReceipt);
    }

    public void addYMSale(Sale sale) {
        if(sales == null)
            sales = new ArrayList<>();

        sales.add(sale);
    }

}
