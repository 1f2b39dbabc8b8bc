/*
 * Builds a D10 payment frame and parses it back, then assembles a two-line sales document paid in
 * cash, and turns its totals into a monthly report written out as XML by Simple XML's Persister.
 * The three stages run in order in main, and the last depends on the second: the report's tax
 * amount, its per-rate tax details and its document and cash amounts are all read from the sales
 * document after calculateTaxTotal and build have run. The helpers line and amount build one sale
 * line of quantity 1 and one typed amount entry.
 */
package garveren.example;

import garveren.common.lib.d10.MessageBuilder;
import garveren.common.lib.d10.PaymentRequest;
import garveren.common.lib.edocument.PaymentType;
import garveren.common.lib.edocument.models.BuyerInfo;
import garveren.common.lib.edocument.models.DocInfo;
import garveren.common.lib.edocument.models.DocType;
import garveren.common.lib.edocument.models.DocumentDetail;
import garveren.common.lib.edocument.models.PaymentItem;
import garveren.common.lib.edocument.models.SaleItem;
import garveren.common.lib.edocument.models.SalesDocument;
import garveren.common.lib.edocument.models.VatInfo;
import garveren.common.lib.edocument.models.VatTotalInfo;
import garveren.common.lib.monthlyreport.AmountData;
import garveren.common.lib.monthlyreport.DocumentAmountType;
import garveren.common.lib.monthlyreport.InfoReceipt;
import garveren.common.lib.monthlyreport.InfoReceiptType;
import garveren.common.lib.monthlyreport.Okc;
import garveren.common.lib.monthlyreport.PaymentTypeAmountType;
import garveren.common.lib.monthlyreport.Report;
import garveren.common.lib.monthlyreport.Sale;
import garveren.common.lib.monthlyreport.TaxDetail;
import garveren.common.lib.monthlyreport.TaxPayer;
import garveren.common.lib.number.Fractional;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/** A D10 payment frame, a sales document with its totals and QR content, and a monthly report. */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        byte[] frame = new PaymentRequest.Builder("PAV00001", 1, 118.0)
                .setDecimalPoint(2).setInstallmentCount(1).build().getMessage();
        // The byte-array Builder parses a finished frame, so the amount printed below is what the
        // frame bytes carry, not the 118.0 passed in.
        PaymentRequest parsed = new PaymentRequest.Builder(frame).build();
        // The frame is printed as hex because it is raw bytes, not text.
        System.out.println("D10 frame: " + MessageBuilder.bytesToHexString(frame));
        System.out.println("parsed amount: " + parsed.getAmount());

        SalesDocument document = new SalesDocument();
        // Each amount is 100 plus its VAT rate, so the tax part comes out whole. HelpersTest shows
        // Fractional.calculateVat taking 18 out of 118 at 18 percent.
        document.addSale(line(1, "Bread", 108, 8));
        document.addSale(line(2, "Soap", 118, 18));
        // The cash payment of 250 is more than the 108 + 118 of the two lines, so the document has
        // change to give back.
        document.addPayment(new PaymentItem(PaymentType.CASH, new Fractional(250)));
        BuyerInfo buyer = new BuyerInfo();
        // The identity number is an 11-digit string; no check is made on it here.
        buyer.setIdentityNR("11111111111");
        buyer.setTitle("Ali Veli");
        DocInfo info = new DocInfo();
        info.setBuyerInfo(buyer);
        DocumentDetail detail = new DocumentDetail();
        detail.setType(DocType.BASIC_INVOICE);
        detail.setDocInformation(info);
        document.setDocumentDetail(detail);
        // The tax totals are calculated and the document is built before any total, change, VAT
        // split or QR content is read below.
        document.calculateTaxTotal();
        document.build();
        System.out.println("sale total: " + document.getSaleTotal().toAmountString()
                + ", change: " + document.getCustomerChange().toAmountString());
        // The Sale gathers the document's total tax under the name "KDV" and gets one TaxDetail
        // per VAT rate.
        Sale sale = new Sale();
        sale.setTaxtName("KDV");
        sale.setTaxAmount(document.getTotalTaxAmount().toDouble());
        // Each VatTotalInfo carries one rate with its tax value and sale amount. Each one is both
        // printed and copied into a TaxDetail.
        for (VatTotalInfo vat : document.getVatDistribution()) {
            System.out.println("VAT %" + vat.getRate() + ": " + vat.getTaxValue().toAmountString()
                    + " of " + vat.getSaleAmount().toAmountString());
            TaxDetail taxDetail = new TaxDetail();
            taxDetail.setTaxPercent(vat.getRate());
            taxDetail.setSaleAmount(vat.getSaleAmount().toDouble());
            sale.addTaxDetail(taxDetail);
        }
        // The QR content is taken from the same built document.
        System.out.println("QR: " + document.toQRCode());

        // The report is filled field by field through setters before it is serialized.
        Report report = new Report();
        report.setYmReportNo("1");
        TaxPayer taxPayer = new TaxPayer();
        taxPayer.setVknTckn("1234567890");
        taxPayer.setTitle("Market");
        report.setTaxPayer(taxPayer);
        Okc okc = new Okc();
        okc.setSerialNo("PAV00001");
        report.setOkc(okc);
        report.setOkcMonthlySaleReportNo("1");
        report.addYMSale(sale);
        // Both amount entries use the full sale total: the document is an invoice, and its only
        // payment is cash. The type strings come from getStr of the report's type enums.
        report.addDocumentAmount(amount(DocumentAmountType.INVOICE.getStr(), document.getSaleTotal()));
        report.addPaymentTypeAmount(amount(PaymentTypeAmountType.CASH.getStr(), document.getSaleTotal()));
        InfoReceipt infoReceipt = new InfoReceipt();
        infoReceipt.setType(InfoReceiptType.INVOICE.getStr());
        infoReceipt.setCount(1);
        report.addInfoReceipt(infoReceipt);
        // Persister writes the annotated Report into the StringWriter, which is then printed.
        StringWriter xml = new StringWriter();
        new Persister().write(report, xml);
        System.out.println(xml);
    }

    /**
     * Makes a PRODUCT line with quantity 1 at the given amount, and attaches a VatInfo for the
     * rate.
     */
    private static SaleItem line(int id, String name, double amount, int vatRate) {
        SaleItem item = new SaleItem(id, name, new Fractional(1), new Fractional(amount), SaleItem.Type.PRODUCT);
        item.setVatData(new VatInfo(vatRate));
        return item;
    }

    private static AmountData amount(String type, Fractional value) {
        AmountData amountData = new AmountData();
        amountData.setType(type);
        amountData.setAmount(value.toDouble());
        return amountData;
    }
}
