/*
 * Describes a liquid-pouring puzzle: a list of tanks, a list of target amounts, a move limit and a
 * water amount. Builders add tanks and targets one at a time and set the two numbers. Parcelling
 * writes the base fields, then the tanks, move limit, targets and water amount, and readFromParcel
 * reads them back in exactly that order.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiquidSolution extends InteractiveSolution {

	public static final Parcelable.Creator<LiquidSolution> CREATOR = new Parcelable.Creator<LiquidSolution>() {
		@Override
		public LiquidSolution createFromParcel(Parcel parcel) {
			return new LiquidSolution(parcel);
		}

		@Override
		public LiquidSolution[] newArray(int size) {
			return new LiquidSolution[size];
		}
	};

	/**
	 * These fields have no initializers, so the lists built by initialize in the base constructor
	 * survive, and the ints keep the values read from a parcel.
	 */
	private List<LiquidTank> liquidTanks;
	private List<Integer> targetWaterAmounts;
	private int maxMoves;
	private int waterAmount;

	public LiquidSolution(long ID, boolean spoilerAlert) {
		super(ID, spoilerAlert);
	}
	
	public LiquidSolution(Parcel in) {
		super(in);
	}
	
	@Override
	protected void initialize() {
		targetWaterAmounts = new ArrayList<Integer>();
		liquidTanks = new ArrayList<LiquidTank>();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {	
		super.writeToParcel(dest, flags);
		dest.writeTypedList(liquidTanks);
		dest.writeInt(maxMoves);
		dest.writeList(targetWaterAmounts);
		dest.writeInt(waterAmount);
	}

	@Override
	protected void readFromParcel(Parcel in) {
		// A fresh list replaces the one initialize made, and the tanks are then read into it.
		liquidTanks = new ArrayList<LiquidTank>();
		in.readTypedList(liquidTanks, LiquidTank.CREATOR);
		maxMoves = in.readInt();
		in.readList(targetWaterAmounts, null);
		waterAmount = in.readInt();
	}
	
	@Override
	public boolean isFullscreen() {
		return true;
	}

	public void addLiquidTank(LiquidTank liquidTank) {
		liquidTanks.add(liquidTank);
	}

	/**
	 * The Integer setters unbox their argument, so passing null throws NullPointerException.
	 */
	public void setWaterAmount(Integer waterAmount) {
		this.waterAmount = waterAmount;
	}

	public void addTargetAmount(Integer targetWaterAmount) {
		targetWaterAmounts.add(targetWaterAmount);
	}

	public void setMaxMoves(Integer maxMoves) {
		this.maxMoves = maxMoves;
	}
	
	public int getMaxMoves() {
		return maxMoves;
	}

	public int getWaterAmount() {
		return waterAmount;
	}

	public List<Integer> getTargetWaterAmounts() {
		return targetWaterAmounts;
	}
	
	public List<LiquidTank> getLiquidTanks() {
		return liquidTanks;
	}
}
