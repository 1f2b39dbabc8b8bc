/*
 * Carries the nine result values of a payment and is written out only as a Parcel. It can be built
 * from a Bundle whose keys come from IntentConsts or from a Parcel. Setters and getters give plain
 * field access with no checks. The two constructors fill the same fields, so a field added to one
 * usually belongs in the other, in writeToParcel and in the Parcel constructor.
 */
package garveren.common.lib.payment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import garveren.common.lib.IntentConsts;

public class PaymentInfo implements Parcelable {

    private int acquirerId;
    private int issuerId;
    private double amountPaid;
    private int installment;
    private double pointsUsed;
    private int batchNo;
    private int stanNo;
    private String rrn;
    private String slipName;

    public PaymentInfo() {

    }

    /**
     * Each key missing from the bundle leaves its default: 0 for the ints, 0.0 for the doubles and
     * null for rrn and slipName, so an absent amount reads as zero rather than failing.
     */
    public PaymentInfo(@NonNull Bundle bundle) {
        acquirerId = bundle.getInt(IntentConsts.EXTRA_ACQUIRER_ID);
        issuerId = bundle.getInt(IntentConsts.EXTRA_ISSUER_ID);
        amountPaid = bundle.getDouble(IntentConsts.EXTRA_AMOUNT_PAID);
        installment = bundle.getInt(IntentConsts.EXTRA_INSTALLMENT);
        pointsUsed = bundle.getDouble(IntentConsts.EXTRA_POINTS_USED);
        batchNo = bundle.getInt(IntentConsts.EXTRA_BATCH_NO);
        stanNo = bundle.getInt(IntentConsts.EXTRA_STAN_NO);
        rrn = bundle.getString(IntentConsts.EXTRA_RRN);
        slipName = bundle.getString(IntentConsts.EXTRA_SLIP_NAME);
    }

    /**
     * Reads int, int, double, int, double, int, int, string, string, matching writeToParcel one
     * for one; reading a slot with the wrong type or order shifts every field after it.
     */
    protected PaymentInfo(Parcel in) {
        acquirerId = in.readInt();
        issuerId = in.readInt();
        amountPaid = in.readDouble();
        installment = in.readInt();
        pointsUsed = in.readDouble();
        batchNo = in.readInt();
        stanNo = in.readInt();
        rrn = in.readString();
        slipName = in.readString();
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild objects and arrays
     * of them from a Parcel.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(acquirerId);
        parcel.writeInt(issuerId);
        parcel.writeDouble(amountPaid);
        parcel.writeInt(installment);
        parcel.writeDouble(pointsUsed);
        parcel.writeInt(batchNo);
        parcel.writeInt(stanNo);
        // writeString accepts null, so an unset rrn or slipName arrives as null.
        parcel.writeString(rrn);
        parcel.writeString(slipName);
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(int acquirerId) {
        this.acquirerId = acquirerId;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public int getInstallment() {
        return installment;
    }

    public void setInstallment(int installment) {
        this.installment = installment;
    }

    public double getPointsUsed() {
        return pointsUsed;
    }

    public void setPointsUsed(double pointsUsed) {
        this.pointsUsed = pointsUsed;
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

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getSlipName() {
        return slipName;
    }

    public void setSlipName(String slipName) {
        this.slipName = slipName;
    }
}
