/*
 * Holds a single numeric answer for an interactive solution, stored as a double and shown inline
 * rather than fullscreen. The value can be set from text or from an int and is read back with
 * getNumber.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

public class NumberSolution extends InteractiveSolution {

    /**
     * Stays 0.0 until one of the setNumber overloads runs.
     */
    private double number;

    public NumberSolution(long id, boolean spoilerAlert) {
        super(id, spoilerAlert);
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }


    public double getNumber() {
        return number;
    }

    /**
     * Double.parseDouble turns "3.5" into 3.5 and trims surrounding whitespace. Null throws
     * NullPointerException and non-numeric text throws NumberFormatException, and in both cases
     * the earlier value is kept.
     */
    public void setNumber(String number) {
        this.number = Double.parseDouble(number);
    }

    /**
     * The int widens to double exactly, so 7 is stored as 7.0.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public NumberSolution(Parcel in) {
        super(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {


    }

    @Override
    protected void initialize() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    public static final Parcelable.Creator<NumberSolution> CREATOR = new Parcelable.Creator<NumberSolution>() {
        @Override
        public NumberSolution createFromParcel(Parcel in) {
            return new NumberSolution(in);
        }

        @Override
        public NumberSolution[] newArray(int size) {
            return new NumberSolution[size];
        }
    };

}
