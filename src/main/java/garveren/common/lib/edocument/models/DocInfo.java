/*
 * Carries the header data of one document: number, id, date, time and note strings, buyer and
 * seller records, plus fields used only by commission invoices and by parking documents. It moves
 * this data across Android parcels. writeToParcel and the parcel constructor handle all seventeen
 * fields in one fixed sequence, so a field added to one must be added at the same position in the
 * other. The strings and Fractional values start non-null, while buyerInfo and sellerInfo start
 * null.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.number.Fractional;

public class DocInfo implements Parcelable {

    /**
     * Empty-string defaults keep the getters non-null on a freshly built instance; dates and times
     * are stored as plain strings, and no format is enforced here.
     */
    private String documentNo = "";
    private String documentId = "";
    private String documentDate = "";
    private String documentTime = "";
    private String documentNote = "";
    /**
     * Null until set; writeParcelable records a null marker for it, so it reads back as null.
     */
    private BuyerInfo buyerInfo;
    private SellerInfo sellerInfo;

    //special to commission invoices
    private Fractional amount = new Fractional();
    private String serial = "";
    private String institutionName = "";
    private String memberNo = "";
    /**
     * Parceled as an int, with 1 for true.
     */
    private boolean willGetCommission = false;
    private Fractional commission = new Fractional();
    /**
     * Each Fractional field must stay non-null, because writeToParcel calls serialize on it; a
     * null passed to one of these setters fails only when the object is parceled.
     */
    private Fractional bsmvAmount = new Fractional();

    //special to parking
    private String plateNo = "";
    private String vehicleEntryDate = "";
    private String vehicleEntryTime = "";

    public DocInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The BuyerInfo and SellerInfo class
     * loaders let readParcelable find their CREATORs.
     */
    protected DocInfo(Parcel in) {
        documentNo = in.readString();
        documentId = in.readString();
        documentDate = in.readString();
        documentTime = in.readString();
        documentNote = in.readString();
        buyerInfo = in.readParcelable(BuyerInfo.class.getClassLoader());
        sellerInfo = in.readParcelable(SellerInfo.class.getClassLoader());
        amount = Fractional.deserialize(in.readLong());
        serial = in.readString();
        institutionName = in.readString();
        memberNo = in.readString();
        willGetCommission = in.readInt() == 1;
        commission = Fractional.deserialize(in.readLong());
        bsmvAmount = Fractional.deserialize(in.readLong());
        plateNo = in.readString();
        vehicleEntryDate = in.readString();
        vehicleEntryTime = in.readString();
    }

    public static final Creator<DocInfo> CREATOR = new Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel in) {
            return new DocInfo(in);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new DocInfo[size];
        }
    };

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public String getDocumentTime() {
        return documentTime;
    }

    public void setDocumentTime(String documentTime) {
        this.documentTime = documentTime;
    }

    public String getDocumentNote() {
        return documentNote;
    }

    public void setDocumentNote(String documentNote) {
        this.documentNote = documentNote;
    }

    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public Fractional getAmount() {
        return amount;
    }

    public void setAmount(Fractional amount) {
        this.amount = amount;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public boolean isWillGetCommission() {
        return willGetCommission;
    }

    public void setWillGetCommission(boolean willGetCommission) {
        this.willGetCommission = willGetCommission;
    }

    public Fractional getCommission() {
        return commission;
    }

    public void setCommission(Fractional commission) {
        this.commission = commission;
    }

    public Fractional getBsmvAmount() {
        return bsmvAmount;
    }

    public void setBsmvAmount(Fractional bsmvAmount) {
        this.bsmvAmount = bsmvAmount;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleEntryDate() {
        return vehicleEntryDate;
    }

    public void setVehicleEntryDate(String vehicleEntryDate) {
        this.vehicleEntryDate = vehicleEntryDate;
    }

    public String getVehicleEntryTime() {
        return vehicleEntryTime;
    }

    public void setVehicleEntryTime(String vehicleEntryTime) {
        this.vehicleEntryTime = vehicleEntryTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentNo);
        dest.writeString(documentId);
        dest.writeString(documentDate);
        dest.writeString(documentTime);
        dest.writeString(documentNote);
        // flags is passed through so that nested parcelables see the same write context.
        dest.writeParcelable(buyerInfo, flags);
        dest.writeParcelable(sellerInfo, flags);
        // Each Fractional goes out as one long from serialize and comes back through
        // Fractional.deserialize in the matching slot.
        dest.writeLong(amount.serialize());
        dest.writeString(serial);
        dest.writeString(institutionName);
        dest.writeString(memberNo);
        dest.writeInt(willGetCommission ? 1 : 0);
        dest.writeLong(commission.serialize());
        dest.writeLong(bsmvAmount.serialize());
        dest.writeString(plateNo);
        dest.writeString(vehicleEntryDate);
        dest.writeString(vehicleEntryTime);
    }
}
