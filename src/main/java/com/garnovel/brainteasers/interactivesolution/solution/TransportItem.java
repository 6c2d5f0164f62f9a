package com.garnovel.brainteasers.interactivesolution.solution;

/**
 * An item carried by a TransportSolution and added through addTransportItem.
 */
public class TransportItem {

    public void setId(Integer id) {
    }

    public void setCount(Integer count) {
    }

    public void setName(String name) {
    }

    public void setImage(String image) {
    }

    public void setType(String type) {
    }

}
