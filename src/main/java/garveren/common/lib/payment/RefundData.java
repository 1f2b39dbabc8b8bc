/*
 * Carries a refund's type, a reference string and an amount as a Parcelable. The enum is sent as
 * its ordinal, so both sides must share the same RefundType declaration order.
 */
package garveren.common.lib.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundData implements Parcelable {

    private RefundType type;
    private String bankRefNo;
    private double amountToRefund;

    public RefundData() {

    }

    protected RefundData(Parcel in) {
        // The stored ordinal indexes values(); with CONTROLLED at 0 and UNCONTROLLED at 1, any
        // other number throws ArrayIndexOutOfBoundsException.
        type = RefundType.values()[in.readInt()];
        bankRefNo = in.readString();
        amountToRefund = in.readDouble();
    }

    public static final Creator<RefundData> CREATOR = new Creator<RefundData>() {
        @Override
        public RefundData createFromParcel(Parcel in) {
            return new RefundData(in);
        }

        @Override
        public RefundData[] newArray(int size) {
            return new RefundData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // type must be set before writing, since ordinal() on a null type throws
        // NullPointerException; the read side expects this int first.
        parcel.writeInt(type.ordinal());
        parcel.writeString(bankRefNo);
        parcel.writeDouble(amountToRefund);
    }

    public RefundType getType() {
        return type;
    }

    public void setType(RefundType type) {
        this.type = type;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public double getAmountToRefund() {
        return amountToRefund;
    }

    public void setAmountToRefund(double amountToRefund) {
        this.amountToRefund = amountToRefund;
    }
}
