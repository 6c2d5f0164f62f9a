/*
 * Holds one value of an EinsteinColumn and a flag telling whether it is the target value, and can
 * be written to and rebuilt from a Parcel.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of an EinsteinColumn, flagged when it is the value the puzzle asks for.
 */
public class EinsteinColumnValue implements Parcelable {

	private String value;
	private boolean target;

	public static final Parcelable.Creator<EinsteinColumnValue> CREATOR = new Parcelable.Creator<EinsteinColumnValue>() {
		@Override
		public EinsteinColumnValue createFromParcel(Parcel parcel) {
			return new EinsteinColumnValue(parcel);
		}

		@Override
		public EinsteinColumnValue[] newArray(int size) {
			return new EinsteinColumnValue[size];
		}
	};

	public EinsteinColumnValue(String value, boolean target) {
		this.value = value;
		this.target = target;
	}

	public EinsteinColumnValue(Parcel in) {
		value = in.readString();
		// Must read in the order writeToParcel writes: the string first, then the flag as one
		// byte, where 1 means true and anything else false.
		target = in.readByte() == 1;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeByte((byte) (target ? 1 : 0));
	}

	public String getValue() {
		return value;
	}
}
