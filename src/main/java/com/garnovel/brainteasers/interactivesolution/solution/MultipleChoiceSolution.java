/*
 * Holds a multiple-choice answer for an interactive solution: an optional caption and an ordered
 * list of choices, each with text and a correct flag. Builder code calls setCaption and addChoice
 * in turn, and views read the values back through getCaption and getChoiceItems. The solution is
 * shown inline, not fullscreen.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceSolution extends InteractiveSolution {

    private String caption = null;

    /**
     * Choices keep insertion order, and getChoiceItems returns this same list, so a caller that
     * changes it changes the solution.
     */
    private List<ChoiceItem> choiceItems = new ArrayList<ChoiceItem>();

    public MultipleChoiceSolution(long id, boolean spoilerAlert) {
        super(id, spoilerAlert);
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Nothing checks for duplicate texts, and any number of choices may be flagged correct.
     */
    public void addChoice(String text, boolean correct) {
        choiceItems.add(new ChoiceItem(text, correct));
    }

    public List<ChoiceItem> getChoiceItems() {
        return choiceItems;
    }

    /**
     * CREATOR calls this constructor to rebuild an instance from a Parcel.
     */
    public MultipleChoiceSolution(Parcel in) {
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

    /**
     * The Parcelable contract needs this static field so Android can recreate this exact subtype
     * from a Parcel.
     */
    public static final Parcelable.Creator<MultipleChoiceSolution> CREATOR = new Parcelable.Creator<MultipleChoiceSolution>() {
        @Override
        public MultipleChoiceSolution createFromParcel(Parcel in) {
            return new MultipleChoiceSolution(in);
        }

        @Override
        public MultipleChoiceSolution[] newArray(int size) {
            return new MultipleChoiceSolution[size];
        }
    };

}
