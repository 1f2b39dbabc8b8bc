/*
 * Holds one surcharge or discount applied to a sale item, with its amount, an int percentage, and
 * flags for item-level scope and correction, and moves it across Android parcels. The parcel
 * constructor reads the five fields in exactly the order writeToParcel writes them: surcharge as
 * an int, amount as a serialized long, percentage, then the two flags. SaleItem reads the
 * surcharge flag, the amount and the corrected flag when it totals adjustments.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.number.Fractional;

public class AdjustmentItem implements Parcelable {

    /**
     * True makes SaleItem add the amount to the item total; false makes it subtract the amount as
     * a discount.
     */
    private boolean surcharge;

    /**
     * Stays null when the one-argument constructor is used, and writeToParcel calls serialize on
     * it, so set it before the item is parceled.
     */
    private Fractional amount = null;

    private int percentage = 0;

    private boolean isItemAdjustment = false;

    /**
     * SaleItem.getNetAmount leaves out any adjustment marked corrected.
     */
    private boolean corrected = false;

    public AdjustmentItem(boolean surcharge) {
        this.surcharge = surcharge;
    }

    public AdjustmentItem(boolean surcharge, Fractional amount) {
        this.surcharge = surcharge;
        this.amount = amount;
    }

    public AdjustmentItem(boolean surcharge, Fractional amount, int percentage) {
        this.surcharge = surcharge;
        this.amount = amount;
        this.percentage = percentage;
    }

    protected AdjustmentItem(Parcel in) {
        // Booleans travel as ints: 1 reads back as true and any other value as false.
        surcharge = in.readInt() == 1;
        amount = Fractional.deserialize(in.readLong());
        percentage = in.readInt();
        isItemAdjustment = in.readInt() == 1;
        corrected = in.readInt() == 1;
    }

    public static final Creator<AdjustmentItem> CREATOR = new Creator<AdjustmentItem>() {
        @Override
        public AdjustmentItem createFromParcel(Parcel in) {
            return new AdjustmentItem(in);
        }

        @Override
        public AdjustmentItem[] newArray(int size) {
            return new AdjustmentItem[size];
        }
    };

    public boolean isSurcharge() {
        return surcharge;
    }

    public void setSurcharge(boolean surcharge) {
        this.surcharge = surcharge;
    }

    public Fractional getAmount() {
        return amount;
    }

    public void setAmount(Fractional amount) {
        this.amount = amount;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public boolean isItemAdjustment() {
        return isItemAdjustment;
    }

    public void setItemAdjustment(boolean itemAdjustment) {
        isItemAdjustment = itemAdjustment;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(surcharge ? 1 : 0);
        dest.writeLong(amount.serialize());
        dest.writeInt(percentage);
        dest.writeInt(isItemAdjustment ? 1 : 0);
        dest.writeInt(corrected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
