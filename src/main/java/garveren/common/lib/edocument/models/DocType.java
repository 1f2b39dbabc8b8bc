/*
 * Lists document types with the label text that getStr returns; NONE holds a single space.
 * DocumentDetail parcels these by ordinal, so the order of the constants matters.
 */
package garveren.common.lib.edocument.models;

public enum DocType {
    NONE(" "),
    BASIC_INVOICE("TEMELFATURA"),
    COMMERCIAL_INVOICE("TICARIFATURA"),
    INVOICE_WITH_PASSENGER("YOLCUBERABERFATURA"),
    EXPORT("IHRACAT"),
    INFO("BİLGİFİŞİ"),
    REPORT("RAPOR"),
    STUB("TASLAK"),
    BASIC_EARCHIVE("EARSIVFATURA");

    private String str;


    DocType(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
