package com.garnovel.brainteasers.interactivesolution.solution;

/**
 * One choice of a MultipleChoiceSolution: its text and whether it is a correct answer.
 */
public class ChoiceItem {

    private String value;
    private boolean correct;

    public ChoiceItem(String value, boolean correct) {
        this.value = value;
        this.correct = correct;
    }

    public String getValue() {
        return value;
    }

    public boolean isCorrect() {
        return correct;
    }
}
