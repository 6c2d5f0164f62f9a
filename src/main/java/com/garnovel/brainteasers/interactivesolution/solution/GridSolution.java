/*
 * Marks a grid puzzle solution that carries only the base ID and spoiler flag and needs
 * full-screen display.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

public class GridSolution extends InteractiveSolution {

	public static final Parcelable.Creator<GridSolution> CREATOR = new Parcelable.Creator<GridSolution>() {
		@Override
		public GridSolution createFromParcel(Parcel parcel) {
			return new GridSolution(parcel);
		}

		@Override
		public GridSolution[] newArray(int size) {
			return new GridSolution[size];
		}
	};

	public GridSolution(int ID, boolean spoilerAlert) {
		super(ID, spoilerAlert);
	}

	public GridSolution(Parcel in) {
		super(in);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Only the base ID and spoiler flag are written, because this class has no fields of its own.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
	}

	@Override
	protected void readFromParcel(Parcel in) {
		throw new RuntimeException("Not implemented!");
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	protected void initialize() {
		
	}
}
