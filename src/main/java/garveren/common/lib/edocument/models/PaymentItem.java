/*
 * Pairs a PaymentType with a Fractional amount. In a parcel the type travels as its enum ordinal,
 * an int, followed by the amount as Fractional's serialized long; the Parcel constructor reads the
 * two values back in the same order.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.edocument.PaymentType;
import garveren.common.lib.number.Fractional;

/**
 * A payment line of a sales document; the parcel stores the type as its enum ordinal.
 */
public class PaymentItem implements Parcelable {
    private PaymentType payType;
    private Fractional amount;

    public PaymentItem(PaymentType payType, Fractional amount) {
        this.payType = payType;
        this.amount = amount;
    }

    protected PaymentItem(Parcel in) {
        // The type is found by its ordinal. Reordering the PaymentType constants changes what
        // stored parcels decode to, and an int outside the range throws
        // ArrayIndexOutOfBoundsException.
        payType = PaymentType.values()[in.readInt()];
        // The long is the amount in thousandths, as HelpersTest shows; for example, 12.5 travels
        // as 12500.
        amount = Fractional.deserialize(in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType.ordinal());
        dest.writeLong(amount.serialize());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentItem> CREATOR = new Creator<PaymentItem>() {
        @Override
        public PaymentItem createFromParcel(Parcel in) {
            return new PaymentItem(in);
        }

        @Override
        public PaymentItem[] newArray(int size) {
            return new PaymentItem[size];
        }
    };

    public PaymentType getPayType() {
        return payType;
    }

    public Fractional getAmount() {
        return amount;
    }
}
