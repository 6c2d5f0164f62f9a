/*
 * Describes a matches puzzle solution with no data beyond the base ID and spoiler flag, shown full
 * screen.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchesSolution extends InteractiveSolution {

	public static final Parcelable.Creator<MatchesSolution> CREATOR = new Parcelable.Creator<MatchesSolution>() {
		@Override
		public MatchesSolution createFromParcel(Parcel parcel) {
			return new MatchesSolution(parcel);
		}

		@Override
		public MatchesSolution[] newArray(int size) {
			return new MatchesSolution[size];
		}
	};

	public MatchesSolution(int ID, boolean spoilerAlert) {
		super(ID, spoilerAlert);
	}

	public MatchesSolution(Parcel in) {
		super(in);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only the base fields, which matches a readFromParcel that reads nothing more.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
	}

	@Override
	protected void readFromParcel(Parcel in) {
		
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	protected void initialize() {
		
	}
}
