/*
 * Pairs a TeaserType with a display label that toString returns; instances sort by that label,
 * which must not be null.
 */
package com.garnovel.brainteasers.data;

public class TeaserTypeHumanName implements Comparable<TeaserTypeHumanName>{
    public TeaserType teaserType;
    public String humanName;

    @Override
    public String toString() {
        return humanName;
    }

    @Override
    public int compareTo(TeaserTypeHumanName another) {
        return this.humanName.compareTo(another.humanName);
    }
}
