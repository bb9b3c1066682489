package com.lorletra.proptt.multipleimageselect.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the gallery picker: its media id, display name and file path, and whether it is
 * selected. The picker hands the chosen ones back as a parcelable list under "images".
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public Image() {
    }

    public Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        selected = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
