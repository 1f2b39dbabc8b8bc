/*
 * Round-trips a monthly report through Simple XML's Persister. The first test fills a Report with
 * header data, a sale with tax details, document and payment amounts and an info receipt. It
 * writes the report to a string, checks the element order and reads it back into objects. The
 * enums' getStr values supply the type codes that appear in the XML as tur elements. The second
 * test writes a report with an empty sale and no info receipts, to show those sections survive
 * writing and reading.
 */
package garveren.common.lib.monthlyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

public class ReportTest {

    @Test
    public void reportIsWrittenInOrderAndReadBack() throws Exception {
        Report report = header("7", "3");
        Sale sale = new Sale();
        sale.setTaxtName("KDV");
        sale.setTaxAmount(28.5);
        sale.addTaxDetail(detail(8, 100.0));
        sale.addTaxDetail(detail(18, 110.0));
        report.addYMSale(sale);
        report.addDocumentAmount(amount(DocumentAmountType.RECEIPT.getStr(), 210.0));
        report.addDocumentAmount(amount(DocumentAmountType.INVOICE.getStr(), 50.0));
        report.addPaymentTypeAmount(amount(PaymentTypeAmountType.CASH.getStr(), 260.0));
        InfoReceipt infoReceipt = new InfoReceipt();
        infoReceipt.setType(InfoReceiptType.PARKING.getStr());
        infoReceipt.setCount(4);
        report.addInfoReceipt(infoReceipt);

        StringWriter writer = new StringWriter();
        new Persister().write(report, writer);
        String xml = writer.toString();

        // Elements are listed in the order they must appear in the output; the second document
        // amount and the payment amount are found by their type codes.
        String[] order = {"<ymRaporNo>", "<mukellef>", "<okc>", "<sicilNo>AB0000001</sicilNo>",
                "<okcAylikSatisRaporNo>", "<satis>", "<belgeTutar>", "<tur>FATURATUTAR</tur>",
                "<odemeTuruTutar>", "<tur>NAKITODEME</tur>", "<bilgiFis>", "<tur>OTOPARKBFIS</tur>", "<adet>4</adet>"};
        // Each search starts just past the previous match, so an element that is out of order or
        // missing (indexOf gives -1) fails the check.
        int last = -1;
        for (String element : order) {
            int at = xml.indexOf(element, last + 1);
            assertTrue(element + " after the one before it in\n" + xml, at > last);
            last = at;
        }

        Report read = new Persister().read(Report.class, xml);
        assertEquals("AB0000001", read.getOkc().getSerialNo());
        assertEquals("Market", read.getTaxPayer().getTitle());
        assertEquals(2, read.getSales().get(0).getTaxDetails().size());
        assertEquals(110.0, read.getSales().get(0).getTaxDetails().get(1).getSaleAmount(), 0);
        assertEquals(2, read.getDocumentAmounts().size());
        // Amounts keep the order they were added in, so index 1 is the invoice amount.
        assertEquals("FATURATUTAR", read.getDocumentAmounts().get(1).getType());
        assertEquals(50.0, read.getDocumentAmounts().get(1).getAmount(), 0);
        assertEquals(260.0, read.getPaymentTypeAmounts().get(0).getAmount(), 0);
        assertEquals("OTOPARKBFIS", read.getInfoReceipts().get(0).getType());
        assertEquals(4, read.getInfoReceipts().get(0).getCount());
    }

    @Test
    public void reportWithEmptySectionsIsWrittenAndReadBack() throws Exception {
        Report report = header("8", "4");
        Sale sale = new Sale();
        sale.setTaxtName("KDV");
        report.addYMSale(sale);

        StringWriter writer = new StringWriter();
        new Persister().write(report, writer);

        Report read = new Persister().read(Report.class, writer.toString());
        assertEquals("KDV", read.getSales().get(0).getTaxtName());
        // No info receipt was added, so the list reads back as null rather than as an empty list.
        assertEquals(null, read.getInfoReceipts());
    }

    /**
     * Builds the header that both tests share: report numbers, taxpayer and device serial, which
     * the first test reads back.
     */
    private static Report header(String reportNo, String saleReportNo) {
        Report report = new Report();
        report.setYmReportNo(reportNo);
        TaxPayer taxPayer = new TaxPayer();
        taxPayer.setVknTckn("1234567890");
        taxPayer.setTitle("Market");
        report.setTaxPayer(taxPayer);
        Okc okc = new Okc();
        okc.setSerialNo("AB0000001");
        report.setOkc(okc);
        report.setOkcMonthlySaleReportNo(saleReportNo);
        return report;
    }

    private static TaxDetail detail(int percent, double amount) {
        TaxDetail detail = new TaxDetail();
        detail.setTaxPercent(percent);
        detail.setSaleAmount(amount);
        return detail;
    }

    private static AmountData amount(String type, double value) {
        AmountData amountData = new AmountData();
        amountData.setType(type);
        amountData.setAmount(value);
        return amountData;
    }
}
