package garveren.common.lib.number;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * To store a fractional number as 0.000
 * Using this to prevent double and float value number errors and also to have three digit accuracy
 */
public class Fractional {
    // due to use kuruş only three digit fractional number is enough
    private final int THOUSAND = 1000;
    // used as multiplier to make value easy to read and use on calculation
    private final int MULTIPLIER = THOUSAND;

    /**
     * Holds the number scaled by 1000, so 12.345 is stored as 12345 and three fractional digits
     * are kept exactly.
     */
    private long value = 0;

    // default constructor keps value as zero
    public Fractional() {

    }

    // this could be used to create a Fractional object from integer object
    public Fractional(int value) {
        this.value = (long)value * MULTIPLIER;
    }

    // to create a Fractional object from double object
    public Fractional(double value) {
        // Digits past the third are cut toward zero, so 1.2349 becomes 1234, not 1235; the decimal
        // form of the double is scaled, so 1.001 stays 1001 and not 1000.
        this.value = BigDecimal.valueOf(value).movePointRight(3).longValue();
    }

    /**
     * Multiplies two scaled values, e.g. 2.500 * 3.333: 2500 * 3333 = 8332500, divided by 1000
     * gives 8332, rounded to 8330.
     */
    public Fractional calculateAmount(Fractional price) {
        Fractional newFraction = this.cloneThis();
        long tempValue = newFraction.value * price.value;

        // The product holds the scale twice, so one division by 1000 brings it back to three
        // digits.
        newFraction.value = tempValue / THOUSAND;
        // we have three digit long after decimal point, due to this roundup or rounddown last digit
        if(newFraction.value % 10 < 5) {
            newFraction.value = (newFraction.value / 10) * 10;
        }
        else {
            newFraction.value = ((newFraction.value / 10) + 1) * 10;
        }

        return newFraction;
    }

    /**
     * Takes an integer percent of the value, e.g. 12.345 at 18 gives 12345 * 18 / 100 = 2222,
     * rounded to 2220.
     */
    public Fractional calculatePercentage(int percentageValue) {
        Fractional newFraction = this.cloneThis();
        newFraction.value = newFraction.value * percentageValue / 100;
        // we have three digit long after decimal point, due to this roundup or rounddown last digit
        if(newFraction.value % 10 < 5) {
            newFraction.value = (newFraction.value / 10) * 10;
        }
        else {
            newFraction.value = ((newFraction.value / 10) + 1) * 10;
        }

        return newFraction;
    }

    /**
     * Returns the VAT held inside a gross amount, e.g. 118.000 at rate 18: 118000 * 100000 / 118 =
     * 100000000, 118000000 - 100000000 = 18000000, divided by 1000 gives 18000, which is 18.000.
     */
    public Fractional calculateVat(int vatRate) {
        long newValue = this.value;
        // Scaling by 100000 before dividing by (100 + rate) keeps three extra digits of the net
        // amount, which the later division by 1000 drops again.
        newValue = newValue * 100000;
        newValue = newValue / (100+vatRate);
        newValue = (this.value * THOUSAND) - newValue;
        newValue = newValue / THOUSAND;

        Fractional newFraction = Fractional.deserialize(newValue);
        // we have three digit long after decimal point, due to this roundup or rounddown last digit
        if(newFraction.value % 10 < 5) {
            newFraction.value = (newFraction.value / 10) * 10;
        }
        else {
            newFraction.value = ((newFraction.value / 10) + 1) * 10;
        }

        return newFraction;
    }

    public Fractional add(Fractional summand) {
        Fractional newFraction = this.cloneThis();
        newFraction.value = newFraction.value +  summand.value;

        return newFraction;
    }

    public Fractional subtract(Fractional subtractedFraction) {
        Fractional newFraction = this.cloneThis();
        newFraction.value = newFraction.value - subtractedFraction.value;

        return newFraction;
    }

    /**
     * Integer division truncates toward zero, so -1.500 gives -1.
     */
    public int getWholePart() {
        return (int)(value / MULTIPLIER);
    }

    /**
     * Returns the raw scaled value; deserialize takes it back unchanged.
     */
    public long serialize() {
        return value;
    }

    public double toDouble() {
        double dblVal = this.value;

        return dblVal / MULTIPLIER;
    }

    public String toAmountStringTR() {
        // Drops the third fractional digit rather than rounding it, so 45.519 shows as 45,51.
        // The parts are taken from the absolute value and the sign is written once, before them.
        int decimalPart = ((int)(Math.abs(value) % MULTIPLIER)) / 10;
        long wholePart  = Math.abs(value) / MULTIPLIER;
        String sign = value < 0 ? "-" : "";
        String strAmountTR = "";

        if(wholePart < 1000) {
            strAmountTR = String.format("%s%d,%02d", sign, wholePart, decimalPart); // such as 45,51
        }
        else {
            strAmountTR = String.format(Locale.ROOT, "%s%,d", sign, wholePart).replace(',', '.') + String.format(",%02d", decimalPart); // such as 1.115,81
        }

        return strAmountTR;
    }

    public String toAmountString() {
        return String.format("%s%d.%02d", value < 0 ? "-" : "", Math.abs(value) / MULTIPLIER, (Math.abs(value) % MULTIPLIER) / 10);
    }

    /**
     * Shows three fractional digits only when some exist, so 23.000 prints as 23.
     */
    public String toQuantityString() {
        int decimalPart = ((int)(value % MULTIPLIER));

        if(decimalPart > 0) {
            return String.format("%d.%03d", value / MULTIPLIER, (value % MULTIPLIER)); // such as 23.070, 0.333
        }
        else {
            return String.format("%d", value / MULTIPLIER); // such as 23
        }
    }

    public static Fractional deserialize(long value) {
        Fractional fractional = new Fractional();
        fractional.value = value;

        return fractional;
    }

    public static Fractional parse(String strValue) {
        // Goes through double and the constructor above; a malformed string throws
        // NumberFormatException.
        double doubleVal = Double.parseDouble(strValue);
        return new Fractional(doubleVal);
    }

    /**
     * The overridden clone never throws, so this never returns null in practice.
     */
    public Fractional cloneThis() {
        try {
            Fractional newFraction = (Fractional) this.clone();
            return newFraction;
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean isPositive() {
        return value > 0;
    }

    /**
     * True only when this value is strictly greater than the argument.
     */
    public boolean compare(Fractional valueToCompare) {
        return (this.value > valueToCompare.value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof Fractional) {
            Fractional objFrac = (Fractional)obj;
            // return true if values are equal
            return (this.value == objFrac.value);
        }

        // Any non-Fractional object falls back to identity comparison, which is always false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Builds a new instance rather than calling Object.clone, so Cloneable is not needed.
        return Fractional.deserialize(this.value);
    }
}
