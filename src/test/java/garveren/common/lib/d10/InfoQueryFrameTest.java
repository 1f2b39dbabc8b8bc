/*
 * Tests for info query frames. request() and response() build fixed frames that are parsed back
 * and compared field by field. The tests also check each frame's CRC and trailing ETX with
 * Frames.assertCrcAndEtx, and pick single TLVs out with Frames.value to see how bonus types and
 * amounts are encoded.
 */
package garveren.common.lib.d10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.models.Discount;
import garveren.common.lib.d10.tables.BonusType;
import garveren.common.lib.d10.tables.InfoQueryType;
import garveren.common.lib.d10.tables.LoyaltyCardBrand;

import org.junit.Test;

import java.util.Calendar;

public class InfoQueryFrameTest {

    @Test
    public void requestComesBackFromItsFrame() {
        byte[] frame = request().getMessage();
        InfoQueryRequest parsed = new InfoQueryRequest.Builder(frame).build();

        // The last three bytes must be the CRC-16 of everything between STX and the CRC, followed
        // by ETX.
        Frames.assertCrcAndEtx(frame);
        assertEquals(9, parsed.getMessageNumber());
        assertEquals(InfoQueryType.CARD_BONUS, parsed.getInfoQueryType());
        assertEquals("540061", parsed.getCardPrefix());
        assertEquals(46, parsed.getAcquirerId());
        assertEquals(111, parsed.getIssuerId());
        assertEquals(1, parsed.getCardType());
        assertEquals("LOYAL-1", parsed.getLoyaltyCardNumber());
        assertEquals(LoyaltyCardBrand.MULTINET, parsed.getLoyaltyCardBrand());
        assertEquals(2, parsed.getDecimalPoint());
        // One bonus is added as a Bonus object and one through the (type, amount, description)
        // overload; both come back in the order they were added.
        assertEquals(2, parsed.getBonusInfoList().size());
        Bonus first = parsed.getBonusInfoList().get(0);
        assertEquals(BonusType.BONUS, first.getBonusType());
        // 12.5 is the Bonus constructor's third argument, which is the usable amount.
        assertEquals(12.5, first.getBonusUseable(), 1e-9);
        assertEquals("Bonus", first.getBonusDescription());
        assertEquals(BonusType.FIRMA_BONUS, parsed.getBonusInfoList().get(1).getBonusType());
        assertEquals(3.75, parsed.getBonusInfoList().get(1).getBonusUseable(), 1e-9);
    }

    @Test
    public void responseComesBackFromItsFrame() {
        byte[] frame = response().getMessage();
        InfoQueryResponse parsed = new InfoQueryResponse.Builder(frame).build();

        Frames.assertCrcAndEtx(frame);
        assertEquals(9, parsed.getMessageNumber());
        assertEquals(1, parsed.getTranType());
        assertEquals(3, parsed.getInstallmentCount());
        assertEquals(123.45, parsed.getAmount(), 1e-9);
        assertEquals(5.5, parsed.getCashBackAmount(), 1e-9);
        assertEquals("540061", parsed.getCardPrefix());
        assertEquals("LOYAL-1", parsed.getLoyaltyCardNumber());
        assertEquals("TRACK-2", parsed.getLoyaltyCardTrack());
        assertEquals(LoyaltyCardBrand.MULTINET, parsed.getLoyaltyCardBrand());
        assertEquals(2, parsed.getDecimalPoint());
        assertEquals(0, parsed.getErrorCode());
        // Three selected points come back. The middle one, MAXI_PUAN, is not checked here.
        assertEquals(3, parsed.getSelectedBonusList().size());
        assertEquals(BonusType.BONUS, parsed.getSelectedBonusList().get(0).getBonusType());
        // The used amounts 1.0 and 3.0 come from the Bonus constructor's second argument.
        assertEquals(1.0, parsed.getSelectedBonusList().get(0).getBonusUsed(), 1e-9);
        assertEquals(BonusType.OZEL_PUAN, parsed.getSelectedBonusList().get(2).getBonusType());
        assertEquals(3.0, parsed.getSelectedBonusList().get(2).getBonusUsed(), 1e-9);
        Bonus info = parsed.getBonusInfoList().get(0);
        assertEquals(BonusType.BONUS, info.getBonusType());
        assertEquals(40.0, info.getBonusUseable(), 1e-9);
        assertEquals("Bonus", info.getBonusDescription());
        // The Discount arguments come back as type 2, used 7.5 and description "Discount".
        Discount discount = parsed.getDiscountInfoList().get(0);
        assertEquals(2, discount.getDiscountType());
        assertEquals(7.5, discount.getDiscountUsed(), 1e-9);
        assertEquals("Discount", discount.getDiscountDescription());
    }

    @Test
    public void bonusTypesAreWrittenInTwoBytes() {
        // A BONUS type is expected as the two bytes 00 01 in request, response and payment frames
        // alike.
        byte[] typeOne = {0x00, 0x01};
        assertArrayEquals(typeOne, Frames.value(request().getMessage(), MessageFields.BONUS_TYPE));
        assertArrayEquals(typeOne, Frames.value(response().getMessage(), MessageFields.BONUS_TYPE));
        // Only the bonus TLV of this payment response is inspected; its other arguments just let
        // it build.
        PaymentResponse payment = new PaymentResponse.Builder("PAV00001", 1, "A1", "00", 1, 1, 1, 46, 1,
                "M", "T", 1, 1, Calendar.getInstance(), Calendar.getInstance(), "C")
                .addBonus(BonusType.BONUS, 1, "Bonus").build();
        assertArrayEquals(typeOne, Frames.value(payment.getMessage(), MessageFields.BONUS_TYPE));
    }

    @Test
    public void responseAmountGoesUnderTheAmountTag() {
        byte[] frame = response().getMessage();

        // 123.45 appears as the digits 000000012345, packed two to a byte, under AMOUNT. No
        // TRAN_AMOUNT element is written at all.
        assertArrayEquals(new byte[]{0, 0, 0, 0x01, 0x23, 0x45}, Frames.value(frame, MessageFields.AMOUNT));
        assertNull(Frames.value(frame, MessageFields.TRAN_AMOUNT));
    }

    /**
     * Message number 9 and every field the request test checks are fixed here.
     */
    private static InfoQueryRequest request() {
        return new InfoQueryRequest.Builder("PAV00001", 9, InfoQueryType.CARD_BONUS)
                .setCardPrefix("540061").setAcquirerId(46).setIssuerId(111).setCardType(1)
                .setLoyaltyCardNumber("LOYAL-1").setLoyaltyCardBrand(LoyaltyCardBrand.MULTINET)
                .setDecimalPoint(2)
                .addBonusInfo(new Bonus(BonusType.BONUS, 0, 12.5, "Bonus"))
                .addBonusInfo(BonusType.FIRMA_BONUS, 3.75, "Firma")
                .build();
    }

    private static InfoQueryResponse response() {
        // The same response feeds both the round-trip test and the TLV checks.
        return new InfoQueryResponse.Builder("PAV00001", 9)
                .setTranType(1).setInstallmentCount(3).setAmount(123.45).setCashBackAmount(5.5)
                .setCardPrefix("540061").setLoyaltyCardNumber("LOYAL-1").setLoyaltyCardTrack("TRACK-2")
                .setLoyaltyCardBrand(LoyaltyCardBrand.MULTINET).setDecimalPoint(2).setErrorCode(0)
                .addSelectedPointInfo(new Bonus(BonusType.BONUS, 1, 0, ""))
                .addSelectedPointInfo(new Bonus(BonusType.MAXI_PUAN, 2, 0, ""))
                .addSelectedPointInfo(new Bonus(BonusType.OZEL_PUAN, 3, 0, ""))
                .addBonusInfo(BonusType.BONUS, 40, "Bonus")
                .addDiscountInfo(new Discount(2, 7.5, "Discount"))
                .build();
    }
}
