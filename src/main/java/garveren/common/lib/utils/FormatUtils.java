/*
 * Holds one SimpleDateFormat per fixed date or time pattern and hands out that same instance to
 * every caller. The patterns cover day-month-year with dots or no separator, ISO-style
 * year-month-day, year-month, and 24-hour times with or without seconds and colons.
 */
package garveren.common.lib.utils;

import java.text.SimpleDateFormat;

public class FormatUtils {

    /**
     * Each formatter is built once at class load with the default locale and time zone. A change
     * made through one getter, such as setTimeZone or setLenient, is seen by every later caller.
     */
    private static SimpleDateFormat frmDateddMMyyyyDot = new SimpleDateFormat("dd.MM.yyyy");
    private static SimpleDateFormat frmDateddMMyyyyNone = new SimpleDateFormat("ddMMyyyy");

    /**
     * Year first with hyphens; the None variant below drops the separators but keeps the same
     * field order.
     */
    private static SimpleDateFormat frmDateyyyyMMddTeqel = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat frmDateyyyyMMddNone = new SimpleDateFormat("yyyyMMdd");

    private static SimpleDateFormat frmDateyyyyMMTeqel = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat frmDateyyyyMMNone = new SimpleDateFormat("yyyyMM");

    /**
     * HH is the 0–23 hour, so afternoon times keep their 24-hour value and no AM/PM marker is
     * written.
     */
    private static SimpleDateFormat frmTimeHHmmNone = new SimpleDateFormat("HHmm");
    private static SimpleDateFormat frmTimeHHmmColon = new SimpleDateFormat("HH:mm");

    /**
     * Adds two-digit seconds after the minutes.
     */
    private static SimpleDateFormat frmTimeHHmmssNone = new SimpleDateFormat("HHmmss");
    private static SimpleDateFormat frmTimeHHmmssColon = new SimpleDateFormat("HH:mm:ss");

    /**
     * Returns the shared instance itself, not a fresh or copied formatter.
     */
    public static SimpleDateFormat getDateddMMyyyyDot() {
        return frmDateddMMyyyyDot;
    }

    public static SimpleDateFormat getDateddMMyyyyNone() {
        return frmDateddMMyyyyNone;
    }

    public static SimpleDateFormat getDateyyyyMMddTeqel() {
        return frmDateyyyyMMddTeqel;
    }

    public static SimpleDateFormat getDateyyyyMMddNone() {
        return frmDateyyyyMMddNone;
    }

    public static SimpleDateFormat getDateyyyyMMTeqel() {
        return frmDateyyyyMMTeqel;
    }

    public static SimpleDateFormat getDateyyyyMMNone() {
        return frmDateyyyyMMNone;
    }

    public static SimpleDateFormat getTimeHHmmNone() {
        return frmTimeHHmmNone;
    }

    public static SimpleDateFormat getTimeHHmmColon() {
        return frmTimeHHmmColon;
    }

    public static SimpleDateFormat getTimeHHmmssNone() {
        return frmTimeHHmmssNone;
    }

    public static SimpleDateFormat getTimeHHmmssColon() {
        return frmTimeHHmmssColon;
    }
}
