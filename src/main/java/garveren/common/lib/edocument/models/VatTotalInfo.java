/*
 * Parcelable total for one tax rate, holding the sale amount and tax value as Fractional values
 * plus the integer rate and TaxType. On writing, each Fractional is packed into a single long
 * through serialize and restored with Fractional.deserialize. The parcel order is sale amount, tax
 * value, rate, taxType ordinal, and the Parcel constructor must read in that same order. Both
 * amounts start as new Fractional instances, so a fresh object can be written straight away.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.number.Fractional;

public class VatTotalInfo implements Parcelable {

    private Fractional saleAmount = new Fractional();
    private Fractional taxValue = new Fractional();
    private int rate = 0;
    private TaxType taxType = TaxType.VAT;

    public VatTotalInfo(){}

    /**
     * Mirrors writeToParcel field for field; the taxType ordinal must index an existing TaxType
     * constant or reading throws.
     */
    protected VatTotalInfo(Parcel in) {
        saleAmount = Fractional.deserialize(in.readLong());
        taxValue = Fractional.deserialize(in.readLong());
        rate = in.readInt();
        taxType = TaxType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null amount stored through a setter makes this call throw NullPointerException, so
        // setters should only receive non-null values before parcelling.
        dest.writeLong(saleAmount.serialize());
        dest.writeLong(taxValue.serialize());
        dest.writeInt(rate);
        dest.writeInt(taxType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VatTotalInfo> CREATOR = new Creator<VatTotalInfo>() {
        @Override
        public VatTotalInfo createFromParcel(Parcel in) {
            return new VatTotalInfo(in);
        }

        @Override
        public VatTotalInfo[] newArray(int size) {
            return new VatTotalInfo[size];
        }
    };

    public Fractional getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Fractional saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Fractional getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(Fractional taxValue) {
        this.taxValue = taxValue;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public TaxType getTaxType() {
        return taxType;
    }

    public void setTaxType(TaxType taxType) {
        this.taxType = taxType;
    }
}
