package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of all interactive solutions. It holds the ID and spoiler flag and declares the Parcel
 * hooks that subclasses implement.
 */
public abstract class InteractiveSolution implements Parcelable {
	
	protected abstract void initialize();

	private long ID;
	private boolean spoilerAlert = false;
	
	public static final Parcelable.Creator<InteractiveSolution> CREATOR = new Parcelable.Creator<InteractiveSolution>() {
		@Override
		public InteractiveSolution createFromParcel(Parcel parcel) {
			return new LiquidSolution(parcel);
		}

		@Override
		public InteractiveSolution[] newArray(int size) {
			return new LiquidSolution[size];
		}
	};

	/**
	 * The ID and flag are set before initialize runs, so initialize may read them.
	 */
	public InteractiveSolution(long ID, boolean spoilerAlert) {
		setID(ID);
		setSpoilerAlert(spoilerAlert);
		initialize();
	}
	
	/**
	 * The ID and flag come first, as writeToParcel writes them. initialize runs before
	 * readFromParcel so that subclass collections exist to read into. Both run before subclass
	 * field initializers, which would then overwrite what was read.
	 */
	public InteractiveSolution(Parcel in) {
		setID(in.readLong());
		setSpoilerAlert(in.readByte() == 1);
		initialize();
		readFromParcel(in);
	}

	/**
	 * Writes the ID and spoiler flag; subclasses call this first and then write their own fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ID);
		dest.writeByte((byte) (spoilerAlert ? 1 : 0));
	}
	
	public void setID(long ID) {
		this.ID = ID;
	}
	
	public long getID() {
		return ID;
	}
	
	public void setSpoilerAlert(boolean spoilerAlert) {
		this.spoilerAlert = spoilerAlert;
	}
	
	public boolean hasSpoilerAlert() {
		return spoilerAlert;
	}
	
	protected abstract void readFromParcel(Parcel in);
	
	 /**
	 * Has to be true for interactive solutions which require full screen (e.g.
	 * all puzzle type interactive solutions).
	 */
	public abstract boolean isFullscreen();
}
