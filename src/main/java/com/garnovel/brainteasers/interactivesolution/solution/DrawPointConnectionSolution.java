/*
 * Describes a point-connection puzzle solution that holds only the base ID and spoiler flag and
 * asks for full-screen display.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawPointConnectionSolution extends InteractiveSolution {
	
	public static final Parcelable.Creator<DrawPointConnectionSolution> CREATOR = new Parcelable.Creator<DrawPointConnectionSolution>() {
		@Override
		public DrawPointConnectionSolution createFromParcel(Parcel parcel) {
			return new DrawPointConnectionSolution(parcel);
		}

		@Override
		public DrawPointConnectionSolution[] newArray(int size) {
			return new DrawPointConnectionSolution[size];
		}
	};

	public DrawPointConnectionSolution(int ID, boolean spoilerAlert) {
		super(ID, spoilerAlert);
	}

	public DrawPointConnectionSolution(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the base fields are written, so a readFromParcel that reads nothing keeps the parcel
	 * order in step.
	 */
	@Override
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
