package garveren.common.lib.edocument.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import garveren.common.lib.edocument.PaymentType;
import garveren.common.lib.number.Fractional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesDocumentTest {

    @Test
    public void totalsVatDistributionAndBuildFollowTheCart() {
        SalesDocument document = new SalesDocument();
        SaleItem discounted = line(1, 100, 18);
        AdjustmentItem itemDiscount = new AdjustmentItem(false, new Fractional(10));
        itemDiscount.setItemAdjustment(true);
        assertTrue(discounted.add(itemDiscount));
        document.addSale(discounted);
        document.addSale(line(2, 50, 8));
        document.addSale(line(3, 30, 18));
        // voidSaleItem takes a position, not an id: voiding position 2 drops the 30 line, leaving
        // 90 after its item discount plus 50, the 140 checked next.
        document.voidSaleItem(2);
        assertEquals(new Fractional(140), document.getDocTotalBeforePaymentState());

        // A document discount of 20 on 140 gives the sale total of 120.
        assertTrue(document.setAdjustment(new AdjustmentItem(false, new Fractional(20))));
        assertEquals(new Fractional(120), document.getSaleTotal());
        // The document discount comes off the lowest rate.
        assertEquals(2, document.getVatDistribution().size());
        // The 8% line takes the whole discount, 50 - 20 = 30, with tax inside the price of
        // 30·8/108 ≈ 2.22; the 18% line keeps 90, giving 90·18/118 ≈ 13.73.
        assertVat(document.getVatDistribution().get(0), 8, 30.0, 2.22);
        assertVat(document.getVatDistribution().get(1), 18, 90.0, 13.73);
        assertEquals(new Fractional(120), document.getRemainingTotal());

        // Paying 150 against 120 clears the remaining total and leaves 30 in change; with cash as
        // the only payment, no EFT payment is reported.
        document.addPayment(new PaymentItem(PaymentType.CASH, new Fractional(150)));
        assertEquals(new Fractional(), document.getRemainingTotal());
        assertEquals(new Fractional(30), document.getCustomerChange());
        assertFalse(document.hasEFTPayment());

        document.setDocumentDetail(detail(DocType.BASIC_INVOICE));
        document.build();
        MonetaryTotalInfo totals = document.getTaxTotal();
        assertEquals(120.0, totals.getTaxInclusiveAmount().toDouble(), 0);
        // The tax-exclusive amount is the inclusive 120 less both taxes, 120 - 2.22 - 13.73 =
        // 104.05; the allowance total matches the 10 item discount, not the 20 document discount.
        assertEquals(104.05, totals.getTaxExclusiveAmount().toDouble(), 0);
        assertEquals(10.0, totals.getAllowanceTotal().toDouble(), 0);
        assertEquals(130.0, totals.getLineExtensionAmount().toDouble(), 0);
        assertEquals(DocCategory.SALE, document.getDocCategory());
    }

    @Test
    public void voidedLinesLeaveTheirAdjustmentsOutOfTheBuildTotals() {
        SalesDocument document = new SalesDocument();
        SaleItem discounted = line(1, 100, 18);
        assertTrue(discounted.add(new AdjustmentItem(false, new Fractional(10))));
        SaleItem surcharged = line(2, 50, 8);
        assertTrue(surcharged.add(new AdjustmentItem(true, new Fractional(5))));
        document.addSale(discounted);
        document.addSale(surcharged);
        document.addSale(line(3, 30, 18));
        // Both calls pass position 0, yet the totals below count neither the discounted nor the
        // surcharged line, so only the 30 line is left in the line extension.
        document.voidSaleItem(0);
        document.voidSaleItem(0);
        document.setDocumentDetail(detail(DocType.BASIC_INVOICE));
        document.calculateTaxTotal();
        document.build();

        MonetaryTotalInfo totals = document.getTaxTotal();
        // The 10 discount and the 5 surcharge belonged to voided lines, so neither reaches the
        // allowance or charge totals.
        assertEquals(new Fractional(), totals.getAllowanceTotal());
        assertEquals(new Fractional(), totals.getChargeTotal());
        assertEquals(new Fractional(30), totals.getLineExtensionAmount());
    }

    @Test
    public void netAmountAddsSurchargesAndSubtractsUncorrectedDiscounts() {
        SaleItem item = line(1, 100, 18);
        assertTrue(item.add(new AdjustmentItem(true, new Fractional(10))));
        assertTrue(item.add(new AdjustmentItem(false, new Fractional(30))));
        AdjustmentItem corrected = new AdjustmentItem(false, new Fractional(5));
        assertTrue(item.add(corrected));
        // setCorrected runs after the adjustment was added and still takes effect, so the net
        // amount reads the flag when it is computed: 100 + 10 - 30 = 80, with the corrected 5 left
        // out.
        corrected.setCorrected(true);
        assertEquals(new Fractional(80), item.getNetAmount());

        SaleItem twiceDiscounted = line(2, 100, 18);
        assertTrue(twiceDiscounted.add(new AdjustmentItem(false, new Fractional(60))));
        // The second discount is refused, so only the 60 counts, and both the net and
        // after-adjustment amounts are 100 - 60 = 40.
        assertFalse(twiceDiscounted.add(new AdjustmentItem(false, new Fractional(50))));
        assertEquals(new Fractional(40), twiceDiscounted.getNetAmount());
        assertEquals(new Fractional(40), twiceDiscounted.getAfterAdjAmount());
    }

    @Test
    public void qrCodeNamesTheBuyerAndGivesAmountsInTheUnitOfTheTotals() {
        SalesDocument document = new SalesDocument();
        // One line of 118 at 18% carries a tax of 118·18/118 = 18 inside its price.
        document.addSale(line(1, 118, 18));
        document.setDocumentDetail(detail(DocType.BASIC_INVOICE));
        document.setSalesID("S-1");
        document.calculateTaxTotal();
        document.build();

        String qr = document.toQRCode();
        // The QR JSON puts the buyer's identity and title next to each other and uses the sales id
        // as ETTN; amounts are written as decimals such as 118.0.
        assertTrue(qr, qr.contains("\"VKNTCKN\":\"11111111111\",\"unvan\":\"Ali Veli\""));
        assertTrue(qr, qr.contains("\"ETTN\":\"S-1\""));
        assertTrue(qr, qr.contains("\"malHizmetKDV(18)\":118.0,\"hesaplananKDV(18)\":18.0,\"vergiDahil\":118.0"));
    }

    @Test
    public void qrCodeGivesZeroAndLowRateAmountsInTheUnitOfTheTotals() {
        SalesDocument document = new SalesDocument();
        // With taxes inside the prices, 101 at 1% holds 1, 108 at 8% holds 8 and 15 at 0% holds 0,
        // and the three lines sum to 224.
        document.addSale(line(1, 101, 1));
        document.addSale(line(2, 108, 8));
        document.addSale(line(3, 15, 0));
        document.setDocumentDetail(detail(DocType.BASIC_INVOICE));
        document.calculateTaxTotal();
        document.build();

        String qr = document.toQRCode();
        // Rates appear in ascending order, 0 then 1 then 8, each as base then tax, and the
        // tax-inclusive total comes last.
        assertTrue(qr, qr.contains("\"malHizmetKDV(0)\":15.0,\"hesaplananKDV(0)\":0.0,\"malHizmetKDV(1)\":101.0,\"hesaplananKDV(1)\":1.0,"
                + "\"malHizmetKDV(8)\":108.0,\"hesaplananKDV(8)\":8.0,\"vergiDahil\":224.0"));
    }

    @Test
    public void documentComesBackFromAParcel() {
        SalesDocument document = new SalesDocument();
        SaleItem item = line(1, 100, 18);
        // The third argument is the percentage 10, which is checked on the copy; the item ends at
        // 90.
        AdjustmentItem itemDiscount = new AdjustmentItem(false, new Fractional(10), 10);
        itemDiscount.setItemAdjustment(true);
        item.add(itemDiscount);
        document.addSale(item);
        // This line never gets a unit price, so the parcel must carry an item without one; its 50
        // at 8% still counts.
        SaleItem noUnitPrice = new SaleItem(2, "item 2", new Fractional(1), new Fractional(50), SaleItem.Type.PRODUCT);
        noUnitPrice.setVatData(new VatInfo(8));
        document.addSale(noUnitPrice);
        // A surcharge of 5 on 90 + 50 makes 145, which is both the payable amount the copy must
        // report and the EFT payment.
        document.setAdjustment(new AdjustmentItem(true, new Fractional(5)));
        document.addPayment(new PaymentItem(PaymentType.EFT_POS, new Fractional(145)));
        document.setSalesID("S-2");
        DocumentDetail detail = detail(DocType.COMMERCIAL_INVOICE);
        SellerInfo seller = new SellerInfo();
        seller.setIdentityNR("1234567890");
        seller.setIdentityType(IdType.VKN);
        seller.setTitle("Market");
        seller.setAddressInfo(new AddressInfo());
        detail.getDocInformation().setSellerInfo(seller);
        detail.getDocInformation().setPlateNo("34 ABC 123");
        detail.getDocInformation().setVehicleEntryDate("2026-12-12");
        detail.getDocInformation().setVehicleEntryTime("08:15");
        document.setDocumentDetail(detail);
        document.build();

        Parcel parcel = Parcel.obtain();
        document.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets CREATOR read
        // from the first value.
        parcel.setDataPosition(0);
        SalesDocument copy = SalesDocument.CREATOR.createFromParcel(parcel);

        assertEquals(2, copy.getItemCount());
        assertEquals(new Fractional(90), copy.getSale(0).getAfterAdjAmount());
        assertEquals(10, copy.getSale(0).getAdjustments().get(0).getPercentage());
        assertEquals(18, copy.getSale(0).getVatData().getRate());
        assertEquals(PaymentType.EFT_POS, copy.getPayment(0).getPayType());
        assertEquals(new Fractional(145), copy.getPayment(0).getAmount());
        assertTrue(copy.getAdjustments().isSurcharge());
        assertEquals("S-2", copy.getSalesID());
        // Built values such as the tax total must survive the copy, not only the inputs they came
        // from.
        assertEquals(document.getTotalTaxAmount(), copy.getTotalTaxAmount());
        assertEquals(new Fractional(145), copy.getTaxTotal().getPayableAmount());
        assertEquals(2, copy.getVatDistribution().size());
        assertEquals(DocType.COMMERCIAL_INVOICE, copy.getDocumentDetail().getType());
        DocInfo info = copy.getDocumentDetail().getDocInformation();
        // The document id was never set on the detail, yet the copy must carry the sales id S-2
        // there.
        assertEquals("S-2", info.getDocumentId());
        assertEquals("Ali Veli", info.getBuyerInfo().getTitle());
        assertEquals("11111111111", info.getBuyerInfo().getIdentityNR());
        assertEquals(IdType.VKN, info.getSellerInfo().getIdentityType());
        assertEquals("Market", info.getSellerInfo().getTitle());
        assertNotNull(info.getSellerInfo().getAddressInfo());
        assertEquals("34 ABC 123", info.getPlateNo());
        assertEquals("2026-12-12", info.getVehicleEntryDate());
        assertEquals("08:15", info.getVehicleEntryTime());
    }

    private static SaleItem line(int id, double amount, int vatRate) {
        SaleItem item = new SaleItem(id, "item " + id, new Fractional(1), new Fractional(amount), SaleItem.Type.PRODUCT);
        item.setVatData(new VatInfo(vatRate));
        item.setUnitPrice(new Fractional(amount));
        return item;
    }

    /**
     * The buyer's identity and title set here are the values the QR and parcel tests look for.
     */
    private static DocumentDetail detail(DocType type) {
        BuyerInfo buyer = new BuyerInfo();
        buyer.setIdentityNR("11111111111");
        buyer.setTitle("Ali Veli");
        DocInfo info = new DocInfo();
        info.setDocumentDate("2026-12-12");
        info.setBuyerInfo(buyer);
        DocumentDetail detail = new DocumentDetail();
        detail.setType(type);
        detail.setDocInformation(info);
        return detail;
    }

    /**
     * A delta of 0 means each Fractional must convert to exactly this two-decimal double.
     */
    private static void assertVat(VatTotalInfo vat, int rate, double saleAmount, double taxValue) {
        assertEquals(rate, vat.getRate());
        assertEquals(saleAmount, vat.getSaleAmount().toDouble(), 0);
        assertEquals(taxValue, vat.getTaxValue().toDouble(), 0);
    }
}
