/*
 * Models one line of a sale: id, description, quantity, amount, department-or-product type, and
 * the surcharges and discounts applied to it. It moves this data across Android parcels. add
 * checks each adjustment against the item's amounts before appending it and keeps afterAdjAmount
 * as a running total. getNetAmount instead recomputes the total from scratch and skips adjustments
 * marked corrected. The two totals can therefore differ once an adjustment is flagged as corrected
 * after it was added.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.number.Fractional;

import java.util.ArrayList;

public class SaleItem implements Parcelable {

    public enum Type {
        DEPARTMENT,
        PRODUCT
    }

    private int id = 0;
    private String description = "";
    /**
     * quantity, saleAmount and type stay null unless passed to the constructor, and writeToParcel
     * dereferences all three.
     */
    private Fractional quantity = null;
    private Fractional saleAmount = null;
    private Type type = null;

    private boolean voided = false;

    /**
     * Filled through add, which checks each item and updates afterAdjAmount. getAdjustments
     * returns this same list, so changes made through it bypass both steps.
     */
    private ArrayList<AdjustmentItem> adjustments = new ArrayList<>();

    /**
     * Set equal to saleAmount by the public constructor, then shifted by the amount of each
     * accepted adjustment.
     */
    private Fractional afterAdjAmount = new Fractional();

    private VatInfo vatData = null;

    private Fractional unitPrice = new Fractional();

    private boolean correctable = false;

    public SaleItem(int id, String description, Fractional quantity, Fractional saleAmount, Type type) {
        this.id = id;
        this.description = description;
        this.quantity = quantity;
        this.saleAmount = saleAmount;
        this.type = type;
        this.afterAdjAmount = saleAmount;
    }

    protected SaleItem(Parcel in) {
        id = in.readInt();
        description = in.readString();
        quantity = Fractional.deserialize(in.readLong());
        saleAmount = Fractional.deserialize(in.readLong());
        // Type is restored by ordinal, so the DEPARTMENT/PRODUCT order must match the writing
        // side.
        type = Type.values()[in.readInt()];
        voided = in.readInt() == 1;
        // createTypedArrayList pairs with writeTypedList and rebuilds each entry through
        // AdjustmentItem.CREATOR.
        adjustments = in.createTypedArrayList(AdjustmentItem.CREATOR);
        vatData = in.readParcelable(VatInfo.class.getClassLoader());
        // unitPrice is read before afterAdjAmount, matching writeToParcel.
        unitPrice = Fractional.deserialize(in.readLong());
        afterAdjAmount = Fractional.deserialize(in.readLong());
        correctable = in.readInt() == 1;
    }

    public static final Creator<SaleItem> CREATOR = new Creator<SaleItem>() {
        @Override
        public SaleItem createFromParcel(Parcel in) {
            return new SaleItem(in);
        }

        @Override
        public SaleItem[] newArray(int size) {
            return new SaleItem[size];
        }
    };

    public Fractional getAfterAdjAmount() {
        return afterAdjAmount;
    }

    public void setAfterAdjAmount(Fractional afterAdjAmount) {
        this.afterAdjAmount = afterAdjAmount;
    }

    public Fractional getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Fractional saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Fractional getQuantity() {
        return quantity;
    }

    public void setQuantity(Fractional quantity) {
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVoided() {
        return voided;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    /**
     * Example: a saleAmount of 100 with a surcharge of 10, a discount of 20 and a corrected
     * discount of 5 gives 100 + 10 - 20 = 90; the corrected discount is ignored.
     */
    public Fractional getNetAmount() {
        Fractional itemAmount = saleAmount.cloneThis();
        for (int i = 0; i < adjustments.size(); i++) {
            if(!adjustments.get(i).isCorrected()) {
                if (adjustments.get(i).isSurcharge()) {
                    itemAmount = itemAmount.add(adjustments.get(i).getAmount());
                } else {
                    itemAmount = itemAmount.subtract(adjustments.get(i).getAmount());
                }
            }
        }
        return itemAmount;
    }

    public boolean add(AdjustmentItem adjItem) {
        boolean isSuccess = true;
        if(adjItem.isSurcharge()) {
           // A surcharge is rejected when compare against the original saleAmount returns true,
           // whatever adjustments were added earlier.
           if(adjItem.getAmount().compare(saleAmount)) {
               isSuccess = false;
           }
        } else {
            // A discount is checked against the net amount left after the uncorrected adjustments,
            // so each new discount is measured against what remains.
            Fractional netAmount = getNetAmount();
            if(adjItem.getAmount().compare(netAmount)) {
                isSuccess = false;
            }
        }

        // Only an accepted adjustment reaches the list and the running total; a rejected one
        // leaves both unchanged, and add returns false.
        if(isSuccess) {
            adjustments.add(adjItem);
            if(adjItem.isSurcharge()) {
                afterAdjAmount = afterAdjAmount.add(adjItem.getAmount());
            } else {
                afterAdjAmount = afterAdjAmount.subtract(adjItem.getAmount());
            }
        }

        return isSuccess;
    }

    public ArrayList<AdjustmentItem> getAdjustments() {
        return adjustments;
    }

    public VatInfo getVatData() {
        return vatData;
    }

    public void setVatData(VatInfo vatData) {
        this.vatData = vatData;
    }

    public Fractional getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Fractional unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isCorrectable() {
        return correctable;
    }

    public void setCorrectable(boolean correctable) {
        this.correctable = correctable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeLong(quantity.serialize());
        dest.writeLong(saleAmount.serialize());
        dest.writeInt(type.ordinal());
        dest.writeInt(voided ? 1 : 0);
        dest.writeTypedList(adjustments);
        dest.writeParcelable(vatData, flags);
        dest.writeLong(unitPrice.serialize());
        dest.writeLong(afterAdjAmount.serialize());
        dest.writeInt(correctable ? 1 : 0);
    }
}
