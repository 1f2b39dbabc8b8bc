/*
 * Holds five values to be passed between Android components as a Parcelable, with plain setters
 * filling it before sending and getters reading it after. The Parcel constructor and writeToParcel
 * must agree field by field, since a Parcel carries no names, only a sequence of typed values.
 * CREATOR is how the framework rebuilds the object on the receiving side. Amounts and points are
 * doubles here, not Fractional values.
 */
package garveren.common.lib.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentData implements Parcelable {

    private int acquierId;
    private double amountToPay;
    private int installment;
    private double pointsToUse;
    private String salesID;

    public PaymentData() {

    }

    /**
     * Reads int, double, int, double, string in exactly the order writeToParcel wrote them; any
     * added field needs the same slot on both sides.
     */
    protected PaymentData(Parcel in) {
        acquierId = in.readInt();
        amountToPay = in.readDouble();
        installment = in.readInt();
        pointsToUse = in.readDouble();
        salesID = in.readString();
    }

    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in);
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(acquierId);
        parcel.writeDouble(amountToPay);
        parcel.writeInt(installment);
        parcel.writeDouble(pointsToUse);
        parcel.writeString(salesID);
    }

    public int getAcquierId() {
        return acquierId;
    }

    public void setAcquierId(int acquierId) {
        this.acquierId = acquierId;
    }

    public double getAmountToPay() {
        return amountToPay;
    }

    public void setAmountToPay(double amountToPay) {
        this.amountToPay = amountToPay;
    }

    public int getInstallment() {
        return installment;
    }

    public void setInstallment(int installment) {
        this.installment = installment;
    }

    public double getPointsToUse() {
        return pointsToUse;
    }

    public void setPointsToUse(double pointsToUse) {
        this.pointsToUse = pointsToUse;
    }

    public String getSalesID() {
        return salesID;
    }

    public void setSalesID(String salesID) {
        this.salesID = salesID;
    }
}
