/*
 * Lists report categories, each carrying the Turkish label text that getStr returns.
 */
package garveren.common.lib.edocument.models;

public enum ReportCategory {
    INFO("BİLGİ FİŞİ"),
    RAD("SATIŞ"),
    REGULATED("DÜZENLENEN BELGE");

    private String str;


    ReportCategory(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
