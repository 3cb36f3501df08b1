/*
 * Carries one task between the database, the lists and OrderBillActivity. Each field has a getter
 * and setter so mappers can fill and write it, and the nested Stop and Address types describe the
 * two ends of the trip. OngoingTaskAdapter marks a task done by setting status 2 and
 * deliveredDateInMillis before writing copies, and TransactionAdapter later prices it from
 * orderItems and fees.
 */
package com.evrevio.oscarDriver.models;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery task: a node of users/<company>/tasks, ongoing_tasks, delivered_tasks and
 * drivers_transaction. Serializable so OrderBillActivity can get it as an intent extra. Money
 * values are kept as text, as the screens parse them.
 */
public class Task implements Serializable {

    /**
     * The node key, set by the code after reading.
     */
    private String taskId;
    /**
     * 0 while offered; accepting sets 1. DeliveredTaskAdapter shows the delivery side when it is
     * positive.
     */
    private int status;
    /**
     * The same flag that ChickTask reads to count untaken tasks.
     */
    private boolean taken;
    /**
     * Stop, Address and OrderItem implement Serializable too; passing a Task as an extra fails at
     * run time if any object it holds is not serializable.
     */
    private Stop pickup;
    private Stop deliver;
    /**
     * Null when the node has no items; TransactionAdapter then counts the amount as 0 and skips
     * the fees.
     */
    private List<OrderItem> orderItems;
    /**
     * Parsed with Double.parseDouble, and only when it is non-null and non-empty.
     */
    private String fees;
    /**
     * The underscored names are kept because getter-based mapping derives the stored keys from
     * them, such as sub_total.
     */
    private String sub_total;
    private String total_price;
    private String vendor_taxes;
    private String delivery_taxes;
    private String discount_price;
    /**
     * Boxed so that an undelivered task can hold null; the delivered button sets it to the current
     * time in milliseconds.
     */
    private Long deliveredDateInMillis;

    public Task() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public Stop getPickup() {
        return pickup;
    }

    public void setPickup(Stop pickup) {
        this.pickup = pickup;
    }

    public Stop getDeliver() {
        return deliver;
    }

    public void setDeliver(Stop deliver) {
        this.deliver = deliver;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getVendor_taxes() {
        return vendor_taxes;
    }

    public void setVendor_taxes(String vendor_taxes) {
        this.vendor_taxes = vendor_taxes;
    }

    public String getDelivery_taxes() {
        return delivery_taxes;
    }

    public void setDelivery_taxes(String delivery_taxes) {
        this.delivery_taxes = delivery_taxes;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public Long getDeliveredDateInMillis() {
        return deliveredDateInMillis;
    }

    public void setDeliveredDateInMillis(Long deliveredDateInMillis) {
        this.deliveredDateInMillis = deliveredDateInMillis;
    }

    /**
     * The pickup or the deliver end of a task: who is there, where, and the order it belongs to.
     * The date is text holding a timestamp in seconds or milliseconds.
     */
    public static class Stop implements Serializable {

        private String name;
        /**
         * The pickup phone is what the call icon passes to makePhoneCall.
         */
        private String phone;
        /**
         * Rows show the pickup order id in the ongoing list and the deliver order id in
         * transactions.
         */
        private String orderId;
        /**
         * The ongoing list checks that it is longer than five characters before parsing it as a
         * number.
         */
        private String date;
        private Address address;

        public Stop() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }
    }

    /**
     * Holds a named place with coordinates; lat and lng are primitives, so a missing value reads
     * as 0.
     */
    public static class Address implements Serializable {

        private String name;
        private double lat;
        private double lng;

        public Address() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
