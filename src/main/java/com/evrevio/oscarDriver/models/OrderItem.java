package com.evrevio.oscarDriver.models;

import java.io.Serializable;

/**
 * One line of a task's orderItems. The price is kept as text, the quantity as a number.
 */
public class OrderItem implements Serializable {

    private String name;
    private double quantity;
    private String price;

    public OrderItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
