package com.alipay.android.phone.wallet.spmtracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one page's trace params as two parallel five-slot arrays. Slot i holds a value that has
 * moved i forward pages, and traceSteps holds the page count at which that value is dropped. The
 * object can be sent through a Parcel.
 */
public class GlobalPageParams implements Parcelable {
    public static final Creator<GlobalPageParams> CREATOR = new Creator<GlobalPageParams>() {
        @Override
        public final GlobalPageParams createFromParcel(Parcel parcel) {
            return new GlobalPageParams(parcel);
        }

        @Override
        public final GlobalPageParams[] newArray(int i) {
            return new GlobalPageParams[i];
        }
    };
    public String[] traceParams;
    public int[] traceSteps;

    public GlobalPageParams() {
        this.traceParams = new String[5];
        this.traceSteps = new int[5];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor must read in the same order, string array first and then int
        // array; the arrays it creates take the written lengths rather than five.
        parcel.writeStringArray(this.traceParams);
        parcel.writeIntArray(this.traceSteps);
    }

    public GlobalPageParams(Parcel parcel) {
        this.traceParams = parcel.createStringArray();
        this.traceSteps = parcel.createIntArray();
    }
}
