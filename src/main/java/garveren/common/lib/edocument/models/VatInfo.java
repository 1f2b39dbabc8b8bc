/*
 * Parcelable value describing one tax rate as an id, an integer rate and a TaxType, which default
 * to 0, 0 and VAT. writeToParcel and the Parcel constructor move the fields as three ints in the
 * order id, rate, taxType ordinal, and CREATOR rebuilds instances through that constructor. equals
 * compares all three fields, while hashCode uses only id and rate. toString renders the rate
 * behind a percent sign.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

public class VatInfo implements Parcelable {
    private int id = 0;
    private int rate = 0;
    private TaxType taxType = TaxType.VAT;

    public VatInfo() {
    }
    public VatInfo(int rate) {
        this.rate = rate;
    }
    public VatInfo(int id, int rate, TaxType taxType) {
        this.id = id;
        this.rate = rate;
        this.taxType = taxType;
    }

    /**
     * Reads must follow the exact order writeToParcel writes, or fields land in the wrong members.
     */
    protected VatInfo(Parcel in) {
        id = in.readInt();
        rate = in.readInt();
        // The enum is carried by ordinal, so reordering TaxType constants changes how stored
        // parcels decode, and an ordinal outside the current constants throws
        // ArrayIndexOutOfBoundsException.
        taxType = TaxType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rate);
        dest.writeInt(taxType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VatInfo> CREATOR = new Creator<VatInfo>() {
        @Override
        public VatInfo createFromParcel(Parcel in) {
            return new VatInfo(in);
        }

        @Override
        public VatInfo[] newArray(int size) {
            return new VatInfo[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        VatInfo vat = (VatInfo) object;
        return
                id == vat.id &&
                rate == vat.rate &&
                taxType == vat.taxType;
    }

    @Override
    public int hashCode() {
        // Leaving taxType out still keeps the equals/hashCode contract, because objects that are
        // equal always share id and rate; two infos differing only in tax type simply collide.
        return Objects.hash(id, rate);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getId(){
        return this.id;
    }

    public int getRate(){
        return this.rate;
    }

    public TaxType getTaxType() {
        return taxType;
    }

    public void setTaxType(TaxType taxType) {
        this.taxType = taxType;
    }

    @Override
    public String toString(){
        // "%%" emits a literal percent sign, so a rate of 18 prints as "%18"; the default locale
        // decides how the digits are rendered.
        return String.format(Locale.getDefault(),"%%%d",rate);
    }
}
