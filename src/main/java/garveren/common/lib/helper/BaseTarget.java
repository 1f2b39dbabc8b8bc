/*
 * Parcelable pair of strings, an application id and a display name, written and read in that
 * order. CREATOR rebuilds instances through the protected Parcel constructor, and both fields stay
 * mutable through setters.
 */
package garveren.common.lib.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseTarget implements Parcelable {

    private String applicationId;
    private String name;

    public BaseTarget(String applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    /**
     * Parcel.readString returns null where writeString stored null, so either field can come back
     * null.
     */
    protected BaseTarget(Parcel in) {
        applicationId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicationId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseTarget> CREATOR = new Creator<BaseTarget>() {
        @Override
        public BaseTarget createFromParcel(Parcel in) {
            return new BaseTarget(in);
        }

        @Override
        public BaseTarget[] newArray(int size) {
            return new BaseTarget[size];
        }
    };

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String id) {
        this.applicationId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
