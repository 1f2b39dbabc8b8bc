/*
 * Checks that payment requests and responses survive a round trip through their byte frames. Each
 * round-trip test builds a message with its Builder, takes getMessage(), feeds those bytes to the
 * byte-array Builder constructor and compares the fields that come back. Two smaller tests look at
 * single encodings: the issuer id as packed decimal digits, and the transaction time read from raw
 * bytes. The date() and time() helpers set only the fields that assertDate and assertTime later
 * check, so the rest of each Calendar can hold the current clock without breaking the comparisons.
 */
package garveren.common.lib.d10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.tables.BonusType;

import org.junit.Test;

import java.util.Calendar;

public class PaymentFrameTest {

    @Test
    public void requestComesBackFromItsFrame() {
        // Fees keep the order of the addFee calls, so index 1 below is addFee(2, 0.25) and index 2
        // is the integer fee 10 read back as 10.0.
        PaymentRequest request = new PaymentRequest.Builder("PAV00001", 17, 123.45)
                .setTranType(1).setAcquirerId(46).setIssuerId(111)
                .setSaleId("SALE-1").setAuthCode("A1B2C3").setRefNo("123456789012")
                .setTranDate(date()).setTranTime(time())
                .setMerchantId("MERCH001").setTerminalId("TERM0001")
                .setDecimalPoint(2).setInstallmentCount(3).setCurrencyCode(949)
                .setBatchNo(12).setStanNo(345).setTranAmount(120.0).setCashBackAmount(3.45)
                .addFee(1, 1.5).addFee(2, 0.25).addFee(3, 10)
                .build();

        // The second object is built from the bytes alone, so every match below proves the field
        // was carried inside the frame.
        PaymentRequest parsed = new PaymentRequest.Builder(request.getMessage()).build();

        // The eight-character serial comes back left-padded with zeros to twelve characters, so it
        // is compared in its padded form.
        assertEquals("0000PAV00001", parsed.getSerialNo());
        assertEquals(17, parsed.getMessageNumber());
        // Amounts are doubles, so each is compared within 1e-9 rather than exactly.
        assertEquals(123.45, parsed.getAmount(), 1e-9);
        assertEquals(1, parsed.getTranType());
        assertEquals(46, parsed.getAcquirerId());
        assertEquals(111, parsed.getIssuerId());
        assertEquals("SALE-1", parsed.getSaleId());
        assertEquals("A1B2C3", parsed.getAuthCode());
        assertEquals("123456789012", parsed.getRefNo());
        assertDate(parsed.getTranDate());
        assertTime(parsed.getTranTime());
        assertEquals("MERCH001", parsed.getMerchantId());
        assertEquals("TERM0001", parsed.getTerminalId());
        assertEquals(2, parsed.getDecimalPoint());
        assertEquals(3, parsed.getInstallmentCount());
        assertEquals(949, parsed.getCurrencyCode());
        assertEquals(12, parsed.getBatchNo());
        assertEquals(345, parsed.getStanNo());
        assertEquals(120.0, parsed.getTranAmount(), 1e-9);
        assertEquals(3.45, parsed.getCashBackAmount(), 1e-9);
        assertEquals(3, parsed.getFeeList().size());
        assertEquals(2, parsed.getFeeList().get(1).getFeeType());
        assertEquals(0.25, parsed.getFeeList().get(1).getFeeAmount(), 1e-9);
        assertEquals(10.0, parsed.getFeeList().get(2).getFeeAmount(), 1e-9);
    }

    @Test
    public void responseComesBackFromItsFrame() {
        PaymentResponse response = new PaymentResponse.Builder("PAV00001", 17, "A1B2C3", "00", 123.45,
                1, 1, 46, 111, "MERCH001", "TERM0001", 12, 345, date(), time(), "540061******0003")
                .setDecimalPoint(2).setTranResultMessage("İŞLEM ONAYLANDI")
                .addBonus(BonusType.BONUS, 1.25, "Bonus")
                .addBonus(BonusType.FIRMA_CEK, 2.5, "Firma cek")
                .addBonus(BonusType.MAXI_PUAN, 3, "Maxi")
                .addBonus(BonusType.OZEL_PUAN, 4, "Ozel")
                .build();

        // Four bonuses take the data block past 255 bytes, so its length needs two bytes.
        PaymentResponse parsed = new PaymentResponse.Builder(response.getMessage()).build();

        assertEquals(17, parsed.getMessageNumber());
        assertEquals("A1B2C3", parsed.getAuthCode());
        assertEquals("00", parsed.getResponseCode());
        assertEquals(123.45, parsed.getAmount(), 1e-9);
        assertEquals(1, parsed.getPOSEM());
        assertEquals(46, parsed.getAcquirerId());
        assertEquals(111, parsed.getIssuerID());
        assertEquals("TERM0001", parsed.getTerminalId());
        assertEquals(345, parsed.getStanNo());
        assertDate(parsed.getTranDate());
        assertTime(parsed.getTranTime());
        assertEquals("540061******0003", parsed.getCardNo());
        // The result message holds dotted and cedilla letters, so this passes only if the frame's
        // text encoding carries non-ASCII characters.
        assertEquals("İŞLEM ONAYLANDI", parsed.getTranResultMessage());
        assertEquals(4, parsed.getBonusList().size());
        Bonus first = parsed.getBonusList().get(0);
        assertEquals(BonusType.BONUS, first.getBonusType());
        assertEquals(1.25, first.getBonusUsed(), 1e-9);
        assertEquals("Bonus", first.getBonusDescription());
        Bonus second = parsed.getBonusList().get(1);
        assertEquals(BonusType.FIRMA_CEK, second.getBonusType());
        assertEquals(2.5, second.getBonusUsed(), 1e-9);
        assertEquals("Firma cek", second.getBonusDescription());
        // Only the fourth bonus amount is checked here; the integer 4 passed to addBonus is
        // expected back as the double 4.0.
        assertEquals(4.0, parsed.getBonusList().get(3).getBonusUsed(), 1e-9);
    }

    @Test
    public void issuerIdIsBcdInRequestAndResponse() {
        // Both frames are built with issuer id 111 so the two encodings can be compared with the
        // same expected bytes.
        byte[] request = new PaymentRequest.Builder("PAV00001", 1, 1).setIssuerId(111).build().getMessage();
        byte[] response = new PaymentResponse.Builder("PAV00001", 1, "A1", "00", 1, 1, 1, 46, 111,
                "M", "T", 1, 1, date(), time(), "C").build().getMessage();

        // Frames.value pulls out the raw bytes of one field; 111 must appear as 0x01 0x11, the
        // digits 0111 packed two to a byte.
        assertArrayEquals(new byte[]{0x01, 0x11}, Frames.value(request, MessageFields.ISSUER_ID));
        assertArrayEquals(new byte[]{0x01, 0x11}, Frames.value(response, MessageFields.ISSUER_ID));
    }

    @Test
    public void transactionTimeIsReadAsHourMinuteSecond() {
        // With 1 and 3 as the further arguments, the result must read 14:35:27, each of 0x14, 0x35
        // and 0x27 taken by its hex digits as a decimal number; the leading 0x00 does not show up
        // in the time.
        Calendar time = MessageBuilder.convertBytesToTime(new byte[]{0x00, 0x14, 0x35, 0x27}, 1, 3);

        assertTime(time);
    }

    /**
     * Only year, month and day are set, so the time of day stays at the moment of the call;
     * assertDate never reads those fields.
     */
    private static Calendar date() {
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.DECEMBER, 12);
        return date;
    }

    /**
     * Only hour, minute and second are set, so the date part is the current day; assertTime
     * ignores it.
     */
    private static Calendar time() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 14);
        time.set(Calendar.MINUTE, 35);
        time.set(Calendar.SECOND, 27);
        return time;
    }

    private static void assertDate(Calendar date) {
        assertEquals(2026, date.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));
        assertEquals(12, date.get(Calendar.DAY_OF_MONTH));
    }

    private static void assertTime(Calendar time) {
        assertEquals(14, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(35, time.get(Calendar.MINUTE));
        assertEquals(27, time.get(Calendar.SECOND));
    }
}
