/*
 * Holds a document's money totals: the amounts excluding and including tax, the payable amount,
 * the line extension amount, and the total allowances and charges. All are Fractional values that
 * start as new instances. Nothing here derives one total from another; callers set each field.
 * writeToParcel emits the six values as serialized longs, and the parcel constructor reads them
 * back in the same order, so the two must stay aligned.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.number.Fractional;

public class MonetaryTotalInfo implements Parcelable {
    /**
     * Each field must stay non-null, because writeToParcel calls serialize on every one of them.
     */
    private Fractional taxExclusiveAmount = new Fractional();
    private Fractional taxInclusiveAmount = new Fractional();
    private Fractional payableAmount = new Fractional();
    private Fractional lineExtensionAmount = new Fractional();
    private Fractional allowanceTotal = new Fractional();
    private Fractional chargeTotal = new Fractional();

    public MonetaryTotalInfo() {
    }

    /**
     * All six slots hold the same type, so swapping two of these lines would silently swap two
     * totals instead of failing.
     */
    protected MonetaryTotalInfo(Parcel in) {
        taxExclusiveAmount = Fractional.deserialize(in.readLong());
        taxInclusiveAmount = Fractional.deserialize(in.readLong());
        payableAmount = Fractional.deserialize(in.readLong());
        lineExtensionAmount = Fractional.deserialize(in.readLong());
        allowanceTotal = Fractional.deserialize(in.readLong());
        chargeTotal = Fractional.deserialize(in.readLong());
    }

    public static final Creator<MonetaryTotalInfo> CREATOR = new Creator<MonetaryTotalInfo>() {
        @Override
        public MonetaryTotalInfo createFromParcel(Parcel in) {
            return new MonetaryTotalInfo(in);
        }

        @Override
        public MonetaryTotalInfo[] newArray(int size) {
            return new MonetaryTotalInfo[size];
        }
    };

    public Fractional getTaxExclusiveAmount() {
        return taxExclusiveAmount;
    }

    public void setTaxExclusiveAmount(Fractional taxExclusiveAmount) {
        this.taxExclusiveAmount = taxExclusiveAmount;
    }

    public Fractional getTaxInclusiveAmount() {
        return taxInclusiveAmount;
    }

    public void setTaxInclusiveAmount(Fractional taxInclusiveAmount) {
        this.taxInclusiveAmount = taxInclusiveAmount;
    }

    public Fractional getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Fractional payableAmount) {
        this.payableAmount = payableAmount;
    }

    public Fractional getLineExtensionAmount() {
        return lineExtensionAmount;
    }

    public void setLineExtensionAmount(Fractional lineExtensionAmount) {
        this.lineExtensionAmount = lineExtensionAmount;
    }

    public Fractional getAllowanceTotal() {
        return allowanceTotal;
    }

    public void setAllowanceTotal(Fractional allowanceTotal) {
        this.allowanceTotal = allowanceTotal;
    }

    public Fractional getChargeTotal() {
        return chargeTotal;
    }

    public void setChargeTotal(Fractional chargeTotal) {
        this.chargeTotal = chargeTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same sequence as the parcel constructor: tax-exclusive, tax-inclusive, payable, line
        // extension, allowance, charge.
        dest.writeLong(taxExclusiveAmount.serialize());
        dest.writeLong(taxInclusiveAmount.serialize());
        dest.writeLong(payableAmount.serialize());
        dest.writeLong(lineExtensionAmount.serialize());
        dest.writeLong(allowanceTotal.serialize());
        dest.writeLong(chargeTotal.serialize());
    }
}
