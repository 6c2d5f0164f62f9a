/*
 * Groups the rules of one transport condition: at most one pair of item types under the
 * not-alone-together rule, and at most one weak/strong pair under the not-more-than-other rule.
 * Each setter builds a new inner object, which replaces any earlier rule of that kind. A getter
 * returns null for a kind that was never set. TransportSolution calls these setters on its most
 * recent condition.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

public class TransportationCondition {

    private NotAloneTogetherToCondition notAloneTogetherToCondition;
    private NotMoreThanOtherToCondition notMoreThanOtherToCondition;

    public void setNotAloneTogetherToCondition(String itemTypeA, String itemTypeB) {
        this.notAloneTogetherToCondition = new NotAloneTogetherToCondition(itemTypeA, itemTypeB);
    }

    public void setNotMoreThanOtherToCondition(String weakItemType, String strongItemType) {
        this.notMoreThanOtherToCondition = new NotMoreThanOtherToCondition(weakItemType, strongItemType);
    }

    public NotAloneTogetherToCondition getNotAloneTogetherToCondition() {
        return notAloneTogetherToCondition;
    }

    public NotMoreThanOtherToCondition getNotMoreThanOtherToCondition() {
        return notMoreThanOtherToCondition;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing condition. It
     * is package-private, so only code in this package can name the type.
     */
    class NotAloneTogetherToCondition {

        private String itemTypeA;
        private String itemTypeB;

        public NotAloneTogetherToCondition(String itemTypeA, String itemTypeB) {
            this.itemTypeA = itemTypeA;
            this.itemTypeB = itemTypeB;
        }

        public String getItemTypeA() {
            return itemTypeA;
        }

        public String getItemTypeB() {
            return itemTypeB;
        }
    }

    /**
     * The pair is ordered: swapping the weak and strong arguments gives a different rule.
     */
    class NotMoreThanOtherToCondition {

        private String weakItemType;
        private String strongItemType;

        public NotMoreThanOtherToCondition(String weakItemType, String strongItemType) {
            this.weakItemType = weakItemType;
            this.strongItemType = strongItemType;
        }

        public String getWeakItemType() {
            return weakItemType;
        }

        public String getStrongItemType() {
            return strongItemType;
        }
    }

}
