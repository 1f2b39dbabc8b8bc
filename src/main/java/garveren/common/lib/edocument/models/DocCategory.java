/*
 * Lists document categories, each carrying the uppercase Turkish label that getStr returns; NONE
 * carries a single space. DocumentDetail parcels these by ordinal, so reordering the constants
 * changes how stored parcels decode.
 */
package garveren.common.lib.edocument.models;

public enum DocCategory {
    NONE(" "),
    SALE("SATIS"),
    RETURN("IADE"),
    EXCEMPT("İSTİSNA"),
    WITHOLDING("TEVKIFAT"),
    ASSESSMENT("ÖZELMATRAH"),
    PARKING("OTOPARK"),
    SELF_EMPLOYMENT_RECEIPT("E-SERBEST MESLEK MAKBUZU"),
    PRODUCER_RECEIPT("E-MÜSTAHSİL MAKBUZU"),
    ADVANCE("AVANS"),
    BILL("FATURA TAHSİLATI"),
    CHARGE_ACCOUNT("CARİ HESAP TAHS.");

    private String str;


    DocCategory(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
