/*
 * Stand-in for the QQ sign-in SDK's device-lock info: the account's main and spare mobiles.
 */
package oicq.wlogin_sdk.devicelock;

import android.os.Parcel;
import android.os.Parcelable;

public class DevlockInfo implements Parcelable {
    public String Mobile;
    public String BakMobile;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(Mobile);
        out.writeString(BakMobile);
    }

    public static final Creator<DevlockInfo> CREATOR = new Creator<DevlockInfo>() {
        @Override
        public DevlockInfo createFromParcel(Parcel in) {
            DevlockInfo info = new DevlockInfo();
            info.Mobile = in.readString();
            info.BakMobile = in.readString();
            return info;
        }

        @Override
        public DevlockInfo[] newArray(int size) {
            return new DevlockInfo[size];
        }
    };
}
