/*
 * Holds the values for a QR payload, filled by setters and written to JSON by Jackson from its
 * fields. Each of the eight VAT fields starts at -1 as an unset marker. Class-level NON_DEFAULT
 * compares each field with a freshly built instance, so a field left at its start value is left
 * out of the JSON: -1 for VAT fields, null for strings, 0 for the three totals. The getters report
 * the marker as 0 to Java callers.
 */
package garveren.common.lib.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fixed key order for the serialized QR payload; JSON keys are the annotation names, not the field
 * names. The fields are written, not the getters, so a VAT amount set to zero differs from the
 * unset default and is kept.
 */
@JsonPropertyOrder({
        "tur",
        "VKNTCKN",
        "unvan",
        "senaryo",
        "tip",
        "tarih",
        "no",
        "ETTN",
        "malHizmetKDV(0)",
        "hesaplananKDV(0)",
        "malHizmetKDV(1)",
        "hesaplananKDV(1)",
        "malHizmetKDV(8)",
        "hesaplananKDV(8)",
        "malHizmetKDV(18)",
        "hesaplananKDV(18)",
        "vergiDahil",
        "malHizmet",
        "odenecek"
})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
public class QrContent {

    // Static, so it is never serialized. As an int it widens to -1.0 in the double initializers
    // and comparisons, so a VAT field set to exactly -1 counts as unset for both the getters and
    // serialization.
    final static int defaultValue = -1;

    // Null until setKind is called, and a null kind is left out of the JSON.
    @JsonProperty("tur")
    private String kind;

    @JsonProperty("VKNTCKN")
    private String vknTckn;

    @JsonProperty("unvan")
    private String title;

    @JsonProperty("senaryo")
    private String documentType;

    @JsonProperty("tip")
    private String type;

    @JsonProperty("tarih")
    private String receiptDate;

    @JsonProperty("no")
    private String documentNo;

    @JsonProperty("ETTN")
    private String eDocNumber;

    // These fields go under the malHizmetKDV keys, while the matching Sale fields go under the
    // hesaplananKDV keys. The property order interleaves the two for each rate, so the output
    // alternates them for 0, 1, 8 and 18.
    @JsonProperty("malHizmetKDV(0)")
    private double vatRate0 = defaultValue;

    @JsonProperty("malHizmetKDV(1)")
    private double vatRate1 = defaultValue;

    @JsonProperty("malHizmetKDV(8)")
    private double vatRate8 = defaultValue;

    @JsonProperty("malHizmetKDV(18)")
    private double vatRate18 = defaultValue;

    // The Sale fields use the same -1 unset marker as the fields above and are left out the same
    // way.
    @JsonProperty("hesaplananKDV(0)")
    private double vatRate0Sale = defaultValue;

    @JsonProperty("hesaplananKDV(1)")
    private double vatRate1Sale = defaultValue;

    @JsonProperty("hesaplananKDV(8)")
    private double vatRate8Sale = defaultValue;

    @JsonProperty("hesaplananKDV(18)")
    private double vatRate18Sale = defaultValue;

    // The three totals have no marker and default to 0.0, so a total set to 0 is left out just
    // like one never set, unlike the VAT fields.
    @JsonProperty("vergiDahil")
    private double taxInclusiveAmount;

    @JsonProperty("malHizmet")
    private double chargeTotalAmount;

    @JsonProperty("odenecek")
    private double payableAmount;

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setVknTckn(String vknTckn) {
        this.vknTckn = vknTckn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    // Setter and getter names follow the field eDocNumber; since getters are hidden from Jackson,
    // the JSON key stays ETTN.
    public void seteDocNumber(String eDocNumber) {
        this.eDocNumber = eDocNumber;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setTaxInclusiveAmount(double taxInclusiveAmount) {
        this.taxInclusiveAmount = taxInclusiveAmount;
    }

    public void setChargeTotalAmount(double chargeTotalAmount) {
        this.chargeTotalAmount = chargeTotalAmount;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    // Passing -1 here returns the field to the unset state.
    public void setVatRate0(double vatRate0) {
        this.vatRate0 = vatRate0;
    }

    public void setVatRate1(double vatRate1) {
        this.vatRate1 = vatRate1;
    }

    public void setVatRate8(double vatRate8) {
        this.vatRate8 = vatRate8;
    }

    public void setVatRate18(double vatRate18) {
        this.vatRate18 = vatRate18;
    }

    public void setVatRate0Sale(double vatRate0Sale) {
        this.vatRate0Sale = vatRate0Sale;
    }

    public void setVatRate1Sale(double vatRate1Sale) {
        this.vatRate1Sale = vatRate1Sale;
    }

    public void setVatRate8Sale(double vatRate8Sale) {
        this.vatRate8Sale = vatRate8Sale;
    }

    public void setVatRate18Sale(double vatRate18Sale) {
        this.vatRate18Sale = vatRate18Sale;
    }

    // Reports an unset value as 0, so callers cannot tell unset from zero; serialization omits an
    // unset value and keeps a zero that was set.
    public double getVatRate0() {
        // Exact double equality against -1.0: after setVatRate0(-1), this returns 0 and the key is
        // left out.
        if (vatRate0 != defaultValue)
            return vatRate0;
        return 0;
    }

    public double getVatRate1() {
        if (vatRate1 != defaultValue)
            return vatRate1;
        return 0;
    }

    public double getVatRate8() {
        if (vatRate8 != defaultValue)
            return vatRate8;
        return 0;
    }

    public double getVatRate18() {
        if (vatRate18 != defaultValue)
            return vatRate18;
        return 0;
    }

    // Same mapping for the computed-VAT fields: a field never set reads as 0 here but is absent
    // from the JSON.
    public double getVatRate0Sale() {
        if (vatRate0Sale != defaultValue)
            return vatRate0Sale;
        return 0;
    }

    public double getVatRate1Sale() {
        if (vatRate1Sale != defaultValue)
            return vatRate1Sale;
        return 0;
    }

    public double getVatRate8Sale() {
        if (vatRate8Sale != defaultValue)
            return vatRate8Sale;
        return 0;
    }

    public double getVatRate18Sale() {
        if (vatRate18Sale != defaultValue)
            return vatRate18Sale;
        return 0;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getType() {
        return type;
    }

    public String getVknTckn() {
        return vknTckn;
    }

    public String getTitle() {
        return title;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    // Named after the field; the JSON key is ETTN.
    public String geteDocNumber() {
        return eDocNumber;
    }

    // Returned as stored, with no marker, so 0 means either never set or set to 0, and both are
    // left out of the JSON.
    public double getTaxInclusiveAmount() {
        return taxInclusiveAmount;
    }

    public double getChargeTotalAmount() {
        return chargeTotalAmount;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public String getKind() {
        return kind;
    }
}
