package es.melvono.busmadrid.apk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The feed an incident entry came from; it travels with the entry when parcelled.
 */
public class RssFeed implements Parcelable {

    public RssFeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel reads nothing, so a parcelled feed comes back as a new,
     * empty instance.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Creator<RssFeed> CREATOR = new Creator<RssFeed>() {
        @Override
        public RssFeed createFromParcel(Parcel in) {
            return new RssFeed();
        }

        @Override
        public RssFeed[] newArray(int size) {
            return new RssFeed[size];
        }
    };
}
