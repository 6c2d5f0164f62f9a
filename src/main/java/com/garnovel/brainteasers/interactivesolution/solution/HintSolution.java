/*
 * Holds a hint text alongside the base ID and spoiler flag, and asks for display that is not full
 * screen.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;

public class HintSolution extends InteractiveSolution {
	
	private String hintText;

	/**
	 * The hint text is given only here, since the class has no setter for it.
	 */
	public HintSolution(long ID, boolean spoilerAlert, String hintText) {
		super(ID, spoilerAlert);
		this.hintText = hintText;
	}

	public HintSolution(Parcel in) {
		super(in);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	protected void readFromParcel(Parcel in) {
		
	}

	@Override
	protected void initialize() {
		
	}
	
	public String getHintText() {
		return hintText;
	}
}
