/*
 * Parcelable holder for name, carage, time and total. writeToParcel and the Parcel constructor
 * must use the same order, string, string, long, int. CREATOR is what Android uses to rebuild
 * instances from a parcel.
 */
package com.pelroren.busjie.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class MyParcleble implements Parcelable {
    String name;
    String carage;
    long time;
    int total;

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.carage);
        dest.writeLong(this.time);
        dest.writeInt(this.total);
    }

    public MyParcleble() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Changing one side alone shifts every later
     * read.
     */
    protected MyParcleble(Parcel in) {
        this.name = in.readString();
        this.carage = in.readString();
        this.time = in.readLong();
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<MyParcleble> CREATOR = new Parcelable.Creator<MyParcleble>() {
        @Override
        public MyParcleble createFromParcel(Parcel source) {
            return new MyParcleble(source);
        }

        @Override
        public MyParcleble[] newArray(int size) {
            return new MyParcleble[size];
        }
    };
}
