/*
 * Holds one item of a transport puzzle: its id, count, name, image and type. Each field can be
 * null and is filled through its own setter.
 */
package com.garnovel.brainteasers.interactivesolution.solution;

public class TransportItem {

    private Integer id;
    private Integer count;
    private String name;
    private String image;
    private String type;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

}
