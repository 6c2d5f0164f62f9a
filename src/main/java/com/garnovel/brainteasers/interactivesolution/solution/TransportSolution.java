/*
 * Describes a fullscreen transport puzzle as two ordered lists: the items to move and the
 * conditions on them. Building depends on call order. addCondition appends a new condition, and
 * the two add...ToCondition calls then attach a rule to that latest condition. A builder therefore
 * adds a condition and its rules before it starts the next condition. TransportationCondition
 * stores the rules, at most one of each kind.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransportSolution extends InteractiveSolution {

    /**
     * Items keep insertion order, and nothing checks for duplicates.
     */
    private List<TransportItem> transportationItems = new ArrayList<TransportItem>();

    private List<TransportationCondition> conditions = new ArrayList<TransportationCondition>();

    public TransportSolution(int id, boolean spoilerAlert) {
        super(id, spoilerAlert);
    }

    @Override
    public boolean isFullscreen() {
        // Returns true, unlike MultipleChoiceSolution and NumberSolution, which both return false.
        return true;
    }

    public void addTransportItem(TransportItem item) {
        transportationItems.add(item);
    }

    public void addCondition(TransportationCondition transportationCondition) {
        conditions.add(transportationCondition);
    }

    /**
     * Attaches the rule to the most recently added condition, so addCondition must run first. With
     * no condition yet, get(-1) throws IndexOutOfBoundsException. A second call replaces the
     * earlier rule of this kind on that same condition.
     */
    public void addNotAloneTogetherToCondition(String itemTypeA, String itemTypeB) {
        conditions.get(conditions.size() - 1).setNotAloneTogetherToCondition(itemTypeA, itemTypeB);
    }

    /**
     * Works like addNotAloneTogetherToCondition. It writes to the last condition, so addCondition
     * must run first. A repeat call replaces the earlier weak/strong pair on that condition.
     */
    public void addNotMoreThanOtherToCondition(String weakItemType, String strongItemType) {
        conditions.get(conditions.size() - 1).setNotMoreThanOtherToCondition(weakItemType, strongItemType);
    }

    public TransportSolution(Parcel in) {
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

    public static final Parcelable.Creator<TransportSolution> CREATOR = new Parcelable.Creator<TransportSolution>() {
        @Override
        public TransportSolution createFromParcel(Parcel in) {
            return new TransportSolution(in);
        }

        @Override
        public TransportSolution[] newArray(int size) {
            return new TransportSolution[size];
        }
    };

}
