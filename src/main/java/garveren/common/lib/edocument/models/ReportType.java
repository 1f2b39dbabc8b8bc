/*
 * Lists report periods (daily, monthly and between two dates), each with the label that getStr
 * returns.
 */
package garveren.common.lib.edocument.models;

public enum ReportType {
    DAILY("GÜNLÜK"),
    MONTHLY("AYLIK"),
    BETWEENDATES("İKİ TARİH ARASINDA");

    private String str;


    ReportType(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
