/*
 * Holds an Einstein fill-in grid: row headers plus columns, where each column carries its own
 * values and target flags. Builders call addRow and addColumn, then addColumnValue for each value
 * of the column just added. Parcelling writes the row headers and then the columns after the base
 * fields, and reads them back in that order.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EinsteinFillinSolution extends InteractiveSolution {

	public static final Parcelable.Creator<EinsteinFillinSolution> CREATOR = new Parcelable.Creator<EinsteinFillinSolution>() {
		@Override
		public EinsteinFillinSolution createFromParcel(Parcel parcel) {
			return new EinsteinFillinSolution(parcel);
		}

		@Override
		public EinsteinFillinSolution[] newArray(int size) {
			return new EinsteinFillinSolution[size];
		}
	};
	
	/**
	 * Neither list has an initializer, so the lists that initialize creates during the base
	 * constructor are not reset afterwards.
	 */
	private List<String> rowHeaders;
	private List<EinsteinColumn> columns;
	
	public EinsteinFillinSolution(int ID, boolean spoilerAlert) {
		super(ID, spoilerAlert);
	}

	public EinsteinFillinSolution(Parcel in) {
		super(in);
	}

	@Override
	protected void initialize() {
		rowHeaders = new ArrayList<String>();
		columns = new ArrayList<EinsteinColumn>();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(rowHeaders);
		dest.writeTypedList(columns);
	}

	protected void readFromParcel(Parcel in) {
		in.readList(rowHeaders, null);
		in.readTypedList(columns, EinsteinColumn.CREATOR);
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}
	
	public void addRow(String rowHeader) {
		rowHeaders.add(rowHeader);
	}
	
	public void addColumn(String columnHeader) {
		columns.add(new EinsteinColumn(columnHeader));
	}
	
	/**
	 * Adds the value to the most recently added column; calling this before any addColumn fails
	 * with an index error.
	 */
	public void addColumnValue(String columnValue, boolean isTarget) {
		columns.get(columns.size() - 1).addValue(new EinsteinColumnValue(columnValue, isTarget));
	}
	
	public List<String> getRowHeaders() {
		return rowHeaders;
	}
	
	public List<EinsteinColumn> getColumns() {
		return columns;
	}
}
