/*
 * Holds one column of an Einstein grid: a header and an ordered list of values. It is parcelled as
 * the header string followed by the value list, and both are read back in that order.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EinsteinColumn implements Parcelable {

	private String header;
	/**
	 * Created at declaration, so the list already exists when the Parcel constructor reads into
	 * it.
	 */
	private List<EinsteinColumnValue> values = new ArrayList<EinsteinColumnValue>();
	
	public static final Parcelable.Creator<EinsteinColumn> CREATOR = new Parcelable.Creator<EinsteinColumn>() {
		@Override
		public EinsteinColumn createFromParcel(Parcel parcel) {
			return new EinsteinColumn(parcel);
		}

		@Override
		public EinsteinColumn[] newArray(int size) {
			return new EinsteinColumn[size];
		}
	};

	public EinsteinColumn() {
		
	}
	
	public EinsteinColumn(Parcel in) {
		readFromParcel(in);
	}
	
	public EinsteinColumn(String columnHeader) {
		setHeader(columnHeader);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(header);
		dest.writeList(values);
	}

	@SuppressWarnings("unchecked")
	protected void readFromParcel(Parcel in) {
		header = in.readString();
		// readList appends to the current list rather than replacing it.
		in.readList(values, EinsteinColumnValue.class.getClassLoader());
	}

	public String getHeader() {
		return this.header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Returns the live list, so changes made by callers affect this column.
	 */
	public List<EinsteinColumnValue> getValues() {
		return values;
	}

	public void setValues(List<EinsteinColumnValue> values) {
		this.values = values;
	}
	
	public void addValue(EinsteinColumnValue value) {
		values.add(value);
	}
	
	/**
	 * Maps each value to its text in list order; for example, values holding A and B give {"A",
	 * "B"}.
	 */
	public String[] getStringValues() {
		String[] textValues = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			textValues[i] = values.get(i).getValue();
		}
		return textValues;
	}
}
