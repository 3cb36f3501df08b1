/*
 * Model holding a list of order names, with an empty constructor plus a getter and setter.
 */
package com.evrevio.oscarDriver;

import java.util.List;

public class invo_name {
    List<String> order_name;

    public invo_name(List<String> order_name) {
        this.order_name = order_name;
    }

    public List<String> getOrder_name() {
        return order_name;
    }

    public void setOrder_name(List<String> order_name) {
        this.order_name = order_name;
    }

    public invo_name() {
    }
}
