/*
 * Holds a time-of-day answer as hour, minute and second, and is shown outside fullscreen. Each
 * field can be set from an int or from text, which is trimmed and parsed. The three ints are
 * parceled after the superclass's data. No range is checked, so a value such as 25 or -1 is kept
 * as given.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A non-fullscreen solution holding a time of day, shown in TimeSolutionDialog.
 */
public class TimeSolution extends InteractiveSolution {

    private int hour;
    private int minute;
    private int second;

    public TimeSolution(long id, boolean spoilerAlert) {
        super(id, spoilerAlert);
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * The text setters throw NumberFormatException on non-numeric text, as Integer.parseInt does.
     */
    public void setHour(String hour) {
        // The trim lets padded text such as " 07 " parse as 7; text that is not a number throws
        // before the field changes.
        this.hour = Integer.parseInt(hour.trim());
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMinute(String minute) {
        this.minute = Integer.parseInt(minute.trim());
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSecond(String second) {
        this.second = Integer.parseInt(second.trim());
    }

    public TimeSolution(Parcel in) {
        super(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads the three ints in the same order writeToParcel writes them: hour, minute, then
        // second.
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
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
        // The superclass data is written first, and the three ints follow in a fixed order that
        // readFromParcel must match.
        super.writeToParcel(dest, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
    }

    public static final Parcelable.Creator<TimeSolution> CREATOR = new Parcelable.Creator<TimeSolution>() {
        @Override
        public TimeSolution createFromParcel(Parcel in) {
            return new TimeSolution(in);
        }

        @Override
        public TimeSolution[] newArray(int size) {
            return new TimeSolution[size];
        }
    };

}
