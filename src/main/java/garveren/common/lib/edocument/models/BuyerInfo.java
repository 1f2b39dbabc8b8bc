/*
 * Holds the buyer's identity number and title; the example hangs it on a DocInfo inside a sales
 * document's detail. Both strings go into a parcel in a fixed order and come back out in that same
 * order.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Buyer party of an e-document.
 */
public class BuyerInfo implements Parcelable {
	private String identityNR; /*VKN-TCKN*/
	private String title;

	public BuyerInfo() {

	}

	/**
	 * The fields are read in the order writeToParcel writes them. Swapping either side would swap
	 * the identity number and the title.
	 */
	protected BuyerInfo(Parcel in) {
		identityNR = in.readString();
		title = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identityNR);
		dest.writeString(title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BuyerInfo> CREATOR = new Creator<BuyerInfo>() {
		@Override
		public BuyerInfo createFromParcel(Parcel in) {
			return new BuyerInfo(in);
		}

		@Override
		public BuyerInfo[] newArray(int size) {
			return new BuyerInfo[size];
		}
	};

	public String getIdentityNR() {
		return identityNR;
	}

	public void setIdentityNR(String identityNR) {
		this.identityNR = identityNR;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
