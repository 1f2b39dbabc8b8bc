/*
 * Holds the seller's identity, identity type, title, address, tax office and phone number as a
 * Parcelable value object. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, so any change to one of the two has to be made in the other as well.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SellerInfo implements Parcelable {
	private String identityNR; /*VKN-TCKN*/
	private IdType identityType; /*VKN-TCKN*/
	private String title;
	private AddressInfo addressInfo;
	private String taxOffice;
	private String phoneNumber;

	public SellerInfo() {

	}

	/**
	 * The identity type is rebuilt from its ordinal, so reordering the IdType constants changes
	 * what parcels that are already written decode to.
	 */
	protected SellerInfo(Parcel in) {
		identityNR = in.readString();
		identityType = IdType.values()[in.readInt()];
		title = in.readString();
		addressInfo = in.readParcelable(AddressInfo.class.getClassLoader());
		taxOffice = in.readString();
		phoneNumber = in.readString();
	}

	/**
	 * identityType must be set before the object is parcelled, because its ordinal is written
	 * unconditionally.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identityNR);
		dest.writeInt(identityType.ordinal());
		dest.writeString(title);
		dest.writeParcelable(addressInfo, flags);
		dest.writeString(taxOffice);
		dest.writeString(phoneNumber);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SellerInfo> CREATOR = new Creator<SellerInfo>() {
		@Override
		public SellerInfo createFromParcel(Parcel in) {
			return new SellerInfo(in);
		}

		@Override
		public SellerInfo[] newArray(int size) {
			return new SellerInfo[size];
		}
	};

	public String getIdentityNR() {
		return identityNR;
	}

	public void setIdentityNR(String identityNR) {
		this.identityNR = identityNR;
	}

	public IdType getIdentityType() {
		return identityType;
	}

	public void setIdentityType(IdType identityType) {
		this.identityType = identityType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getTaxOffice() {
		return taxOffice;
	}

	public void setTaxOffice(String taxOffice) {
		this.taxOffice = taxOffice;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
