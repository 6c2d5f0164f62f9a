/*
 * A Parcelable pair of ints, written as the amount and then the capacity, and read back in the
 * same order.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores capacity and amount of a liquid tank.
 */
public class LiquidTank implements Parcelable {

	public static final Parcelable.Creator<LiquidTank> CREATOR = new Parcelable.Creator<LiquidTank>() {
		@Override
		public LiquidTank createFromParcel(Parcel parcel) {
			return new LiquidTank(parcel);
		}

		@Override
		public LiquidTank[] newArray(int size) {
			return new LiquidTank[size];
		}
	};

	/**
	 * Both fields start at 0 for a tank built with the no-argument constructor. For a parcelled
	 * tank these initializers run before readFromParcel, so the values read from the parcel are
	 * kept.
	 */
	private int capacity = 0;
	private int amount = 0;

	public LiquidTank() {

	}

	public LiquidTank(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Unboxes the Integer, so passing null throws NullPointerException.
	 */
	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public int getCapacity() {
		return this.capacity;
	}

	public int getAmount() {
		return this.amount;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(amount);
		dest.writeInt(capacity);
	}

	protected void readFromParcel(Parcel in) {
		amount = in.readInt();
		capacity = in.readInt();
	}
}
