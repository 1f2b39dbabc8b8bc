/*
 * Holds four int identifiers and a double amount as a Parcelable, with setters filling it before
 * it is sent and getters reading it after. Unlike PaymentInfo it has no Bundle constructor, so it
 * is built empty and filled field by field.
 */
package garveren.common.lib.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class VoidData implements Parcelable {
    private int acquirerId;
    private int batchNo;
    private int stanNo;
    private int transactionNo;
    private double voidAmount;

    public VoidData() {

    }

    /**
     * Reads four ints then one double, the order writeToParcel writes them; the four ints are
     * indistinguishable in the Parcel, so swapping two lines would silently swap their values
     * instead of failing.
     */
    protected VoidData(Parcel in) {
        acquirerId = in.readInt();
        batchNo = in.readInt();
        stanNo = in.readInt();
        transactionNo = in.readInt();
        voidAmount = in.readDouble();
    }

    /**
     * Static field the Parcelable framework finds by name to recreate VoidData objects and arrays.
     */
    public static final Creator<VoidData> CREATOR = new Creator<VoidData>() {
        @Override
        public VoidData createFromParcel(Parcel in) {
            return new VoidData(in);
        }

        @Override
        public VoidData[] newArray(int size) {
            return new VoidData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(acquirerId);
        parcel.writeInt(batchNo);
        parcel.writeInt(stanNo);
        parcel.writeInt(transactionNo);
        parcel.writeDouble(voidAmount);
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(int acquirerId) {
        this.acquirerId = acquirerId;
    }

    public int getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(int batchNo) {
        this.batchNo = batchNo;
    }

    public int getStanNo() {
        return stanNo;
    }

    public void setStanNo(int stanNo) {
        this.stanNo = stanNo;
    }

    public int getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(int transactionNo) {
        this.transactionNo = transactionNo;
    }

    public double getVoidAmount() {
        return voidAmount;
    }

    public void setVoidAmount(double voidAmount) {
        this.voidAmount = voidAmount;
    }
}
