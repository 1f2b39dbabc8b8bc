package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address of a party; SellerInfo carries it through a parcel and nothing reads its fields yet.
 */
public class AddressInfo implements Parcelable {

	public AddressInfo() {

	}

	/**
	 * Reads nothing, as writeToParcel writes nothing; a field added later has to be written and
	 * read in the same order.
	 */
	protected AddressInfo(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
		@Override
		public AddressInfo createFromParcel(Parcel in) {
			return new AddressInfo(in);
		}

		@Override
		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}
	};
}
