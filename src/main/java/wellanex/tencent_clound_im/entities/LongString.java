/*
 * Parcelable wrapper around one possibly-null string, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor write and read exactly one string in the
 * same order, and CREATOR rebuilds instances from that parcel.
 */
package wellanex.tencent_clound_im.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LongString implements Parcelable {
    private String str;

    public LongString(String str) {
        this.str = str;
    }

    protected LongString(Parcel in) {
        str = in.readString();
    }

    /**
     * Returns the same reference as toString. Either may return null when constructed with null.
     */
    public String string() {
        return str;
    }

    @Override
    public String toString() {
        return str;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str);
    }

    public static final Parcelable.Creator<LongString> CREATOR = new Creator<LongString>() {
        @Override
        public LongString createFromParcel(Parcel in) {
            return new LongString(in);
        }

        @Override
        public LongString[] newArray(int size) {
            return new LongString[size];
        }
    };
}
