/*
 * Double arithmetic done through BigDecimal so each operand keeps its shortest decimal form. Every
 * result is truncated toward zero to the caller's number of decimal places and turned back into a
 * double.
 */
package garveren.common.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    public static double add(double val1, double val2, int decimalPoint) {
        // String.valueOf gives the shortest decimal text of the double, so 0.1 becomes exactly 0.1
        // and not its binary expansion; a NaN or infinite operand makes the BigDecimal constructor
        // throw NumberFormatException.
        BigDecimal decimal1 = new BigDecimal(String.valueOf(val1));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(val2));
        // RoundingMode.DOWN truncates toward zero: 2.679 at 2 places gives 2.67, and -2.679 gives
        // -2.67.
        return decimal1.add(decimal2).setScale(decimalPoint, RoundingMode.DOWN).doubleValue();
    }

    public static double subtract(double val1, double val2, int decimalPoint) {
        BigDecimal decimal1 = new BigDecimal(String.valueOf(val1));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(val2));
        return decimal1.subtract(decimal2).setScale(decimalPoint, RoundingMode.DOWN).doubleValue();
    }

    public static double multiply(double val1, double val2, int decimalPoint) {
        BigDecimal decimal1 = new BigDecimal(String.valueOf(val1));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(val2));
        return decimal1.multiply(decimal2).setScale(decimalPoint, RoundingMode.DOWN).doubleValue();
    }

    public static double divide(double val1, double val2, int decimalPoint) {
        BigDecimal decimal1 = new BigDecimal(String.valueOf(val1));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(val2));
        // Scale and rounding are passed to divide itself, so a non-terminating quotient such as
        // 1/3 is cut off instead of throwing; a zero divisor still throws ArithmeticException.
        return decimal1.divide(decimal2, decimalPoint, RoundingMode.DOWN).doubleValue();
    }
}
