/*
 * Tests for the money and text helpers. They cover Fractional's thousandths storage, its rounded
 * percentage, product and VAT results and its formatting, DecimalUtils' arithmetic cut to a given
 * number of places, StringUtils padding, trimming and checks, and PaymentType lookup by code and
 * channel.
 */
package garveren.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.edocument.PaymentType;
import garveren.common.lib.number.Fractional;
import garveren.common.lib.utils.DecimalUtils;

import org.junit.Test;

/** Money and text helpers. */
public class HelpersTest {

    @Test
    public void fractionalKeepsThreeDigitsAndRoundsToTenths() {
        // 12.3459 is stored as 12345 thousandths, so the fourth decimal is cut off rather than
        // rounded up to 12346.
        assertEquals(12345, new Fractional(12.3459).serialize());
        assertEquals(12500, Fractional.parse("12.5").serialize());
        // 2.5 × 3.333 = 8.3325 comes back as 8.330, and 12.345 × 18% = 2.2221 as 2.220. Results
        // are rounded to hundredths and still stored in thousandths.
        assertEquals(Fractional.deserialize(8330), new Fractional(2.5).calculateAmount(Fractional.deserialize(3333)));
        assertEquals(Fractional.deserialize(2220), Fractional.deserialize(12345).calculatePercentage(18));
        assertEquals(Fractional.deserialize(510), Fractional.deserialize(1015).calculatePercentage(50));
        // calculateVat takes the tax out of a VAT-inclusive amount: 118 × 18 / 118 = 18, and 101 ×
        // 1 / 101 = 1.
        assertEquals(new Fractional(18), new Fractional(118).calculateVat(18));
        assertEquals(new Fractional(1), new Fractional(101).calculateVat(1));
        assertEquals(new Fractional(7.5), new Fractional(10).subtract(new Fractional(2.5)));
        // compare is strictly greater-than: 1 against 0.999 is true, and 1 against 1 is false.
        assertTrue(new Fractional(1).compare(Fractional.deserialize(999)));
        assertFalse(new Fractional(1).compare(new Fractional(1)));
        // The whole part of -1.5 is -1, so it truncates toward zero.
        assertEquals(-1, new Fractional(-1.5).getWholePart());
        assertEquals(1.5, new Fractional(1.5).toDouble(), 0);
    }

    @Test
    public void fractionalKeepsLastDigitAndAmountsAboveTwoMillion() {
        assertEquals(1001, new Fractional(1.001).serialize());
        assertEquals(1001, Fractional.parse("1.001").serialize());
        // 3000000.5 gives 3000000500 thousandths, which is past the int range, so serialize must
        // return a long.
        assertEquals(3000000500L, new Fractional(3000000.5).serialize());
        assertEquals(new Fractional(5000000), new Fractional(2500000).calculateAmount(new Fractional(2)));
        // 30,000,000 including 20% VAT holds 30,000,000 × 20 / 120 = 5,000,000 of tax.
        assertEquals(new Fractional(5000000), new Fractional(30000000).calculateVat(20));
    }

    @Test
    public void fractionalFormatsAmountsAndQuantities() {
        // 45.519 becomes "45,51", cut rather than rounded to 45,52. The TR form uses a comma for
        // decimals and a dot between thousands.
        assertEquals("45,51", Fractional.deserialize(45519).toAmountStringTR());
        assertEquals("1.115,81", Fractional.deserialize(1115810).toAmountStringTR());
        assertEquals("45.51", Fractional.deserialize(45519).toAmountString());
        // Quantities drop trailing zeros: 23 prints as "23", and 0.333 keeps its three digits.
        assertEquals("23", new Fractional(23).toQuantityString());
        assertEquals("0.333", Fractional.deserialize(333).toQuantityString());
    }

    @Test
    public void decimalUtilsTruncatesToTheGivenPlaces() {
        // The result is exact to two places: 0.1 + 0.2 gives 0.3 with no binary noise. Cutting
        // goes toward zero: -1.239 gives -1.23, and 10 / 3 gives 3.33.
        assertEquals(0.3, DecimalUtils.add(0.1, 0.2, 2), 0);
        assertEquals(-1.23, DecimalUtils.subtract(0, 1.239, 2), 0);
        assertEquals(1.23, DecimalUtils.multiply(1.239, 1, 2), 0);
        assertEquals(3.33, DecimalUtils.divide(10, 3, 2), 0);
        assertThrows(ArithmeticException.class, () -> DecimalUtils.divide(1, 0, 2));
    }

    @Test
    public void stringUtilsPadsTrimsAndChecks() {
        // The leading space is dropped before padding. Input already longer than the width comes
        // back unchanged.
        assertEquals("00042", StringUtils.padLeft(" 42", 5, '0'));
        assertEquals("123456", StringUtils.padLeft("123456", 5, '0'));
        assertEquals("AB**", StringUtils.padRight("AB", 4, '*'));
        // The pad character is stripped from both ends only, so inner characters survive.
        assertEquals("42", StringUtils.getUnpaddedString("0042000", '0'));
        assertEquals("4543", StringUtils.getUnpaddedString("4543FFFF", 'F'));
        assertEquals("a b", StringUtils.getUnpaddedString(" a b ", ' '));
        // An empty string fits within 3, while four characters and null do not.
        assertTrue(StringUtils.checkValueLength("", 3));
        assertFalse(StringUtils.checkValueLength("abcd", 3));
        assertFalse(StringUtils.checkValueLength(null, 3));
        assertEquals("ababab", StringUtils.getManyChar(3, "ab"));
        // Upper-casing follows Turkish rules: i becomes dotted İ.
        assertEquals("İSTANBUL", StringUtils.fixTurkishUpperCase("istanbul"));
    }

    @Test
    public void paymentTypeIsFoundByCodeAndChannel() {
        // Code "48" resolves by its channel text. An unknown code with an empty channel gives GSM,
        // and an unmatched channel or null inputs give NONE.
        assertEquals(PaymentType.EFT_POS, PaymentType.getPaymentTypeByCode("48", "EFTPOS"));
        assertEquals(PaymentType.EXTERNAL_CREDIT_CARD, PaymentType.getPaymentTypeByCode("48", "KREDİ"));
        assertEquals(PaymentType.GSM, PaymentType.getPaymentTypeByCode("ZZZ", ""));
        assertEquals(PaymentType.NONE, PaymentType.getPaymentTypeByCode("48", "NAKİT"));
        assertEquals(PaymentType.NONE, PaymentType.getPaymentTypeByCode(null, null));
    }
}
