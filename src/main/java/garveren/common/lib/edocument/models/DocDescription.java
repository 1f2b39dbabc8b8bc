/*
 * Pairs the two e-document kinds with the label text that getStr returns.
 */
package garveren.common.lib.edocument.models;

public enum DocDescription {
    E_INVOICE("E-FATURA"),
    E_ARCHIVE("E-ARŞİV FATURA");

    private String str;

    DocDescription(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
