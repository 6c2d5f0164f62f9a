/*
 * Pairs an unsolved flag with a display label that toString returns; instances sort by that label,
 * which must not be null.
 */
package com.garnovel.brainteasers.data;

public class TeaserUnsolvedHumanName implements Comparable<TeaserUnsolvedHumanName> {
    public Boolean unsolved;
    public String humanName;

    @Override
    public String toString() {
        return humanName;
    }

    @Override
    public int compareTo(TeaserUnsolvedHumanName another) {
        return this.humanName.compareTo(another.humanName);
    }
}
