/*
 * Order record that the Firebase adapter fills from each child of "orders" and that
 * notification_act reads when showing and accepting a card. Firebase uses the empty constructor
 * plus the getters and setters, so stored property names follow the accessor names: "name" and
 * "phone" read and write user_name and user_phone, the same fields as "user_name" and
 * "user_phone". The fields name and phone are assigned only by the two long constructors and have
 * no accessors of their own. The list fields hold item names (orders), item places (ordersplace),
 * and the items and values lists.
 */
package com.evrevio.oscarDriver;

import java.util.List;

public class order {

    /**
     * All amounts, dates and coordinates are kept as strings, so any arithmetic on them needs
     * parsing first.
     */
    String address,date,orderid,time,placeaddress,user_name,user_phone,total_cost,driver_cost,order_cost;

    String name,phone,order_note,lat,lng;
    /**
     * orders and ordersplace are handed together to the card's inner adapter, one place per item.
     */
    List<String> orders,items,values,ordersplace;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Must be non-null for a bound card, since the card calls size() on it.
     */
    public List<String> getOrders() {
        return orders;
    }

    /**
     * Sets every field, including the items and values lists.
     */
    public order(String address, String date, String orderid, String time, String placeaddress, String user_name, String user_phone, String order_cost, String driver_cost, String total_cost, String name, String phone, String order_note, String lat, String lng, List<String> orders, List<String> items, List<String> values, List<String> ordersplace) {
        this.address = address;
        this.date = date;
        this.orderid = orderid;
        this.time = time;
        this.placeaddress = placeaddress;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.order_cost = order_cost;
        this.driver_cost = driver_cost;
        this.total_cost = total_cost;
        this.name = name;
        this.phone = phone;
        this.order_note = order_note;
        this.lat = lat;
        this.lng = lng;
        this.orders = orders;
        this.items = items;
        this.values = values;

        this.ordersplace = ordersplace;
    }

    /**
     * The name and phone arguments go into user_name and user_phone, so getName and getPhone
     * return them.
     */
    public order(String address, String orderid, String name, String phone) {
        this.address = address;
        this.orderid = orderid;
        this.user_name = name;
        this.user_phone = phone;
    }

    /**
     * Like the full constructor but leaves items and values null.
     */
    public order(String address, String date, String orderid, String time, String placeaddress, String user_name, String user_phone, String order_cost, String driver_cost, String total_cost, String name, String phone, String order_note, String lat, String lng, List<String> orders, List<String> ordersplace) {
        this.address = address;
        this.date = date;
        this.orderid = orderid;
        this.time = time;
        this.placeaddress = placeaddress;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.order_cost = order_cost;
        this.driver_cost = driver_cost;
        this.total_cost = total_cost;

        this.name = name;
        this.phone = phone;
        this.order_note = order_note;
        this.lat = lat;
        this.lng = lng;
        this.orders = orders;
        this.ordersplace = ordersplace;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public List<String> getOrdersplace() {
        return ordersplace;
    }

    public void setOrdersplace(List<String> ordersplace) {
        this.ordersplace = ordersplace;
    }

    /**
     * Sets only identity, customer and list fields; costs, time, coordinates and note stay null.
     */
    public order(String address, String date, String orderid, String user_name, String user_phone, List<String> orders, List<String> ordersplace) {
        this.address = address;
        this.date = date;
        this.orderid = orderid;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.orders = orders;
        this.ordersplace = ordersplace;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public order(String address, String date, String orderid, String user_name, String user_phone) {
        this.address = address;
        this.date = date;
        this.orderid = orderid;
        this.time = time;
        this.placeaddress = placeaddress;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.order_cost = order_cost;
        this.driver_cost = driver_cost;
        this.total_cost = total_cost;
    }

    public String getOrder_cost() {
        return order_cost;
    }

    public void setOrder_cost(String order_cost) {
        this.order_cost = order_cost;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getDriver_cost() {
        return driver_cost;
    }

    public void setDriver_cost(String driver_cost) {
        this.driver_cost = driver_cost;
    }

    /**
     * Returns user_phone; notification_act dials this number and uses it as the customer key under
     * "ingoing".
     */
    public String getPhone() {
        return user_phone;
    }

    /**
     * Writes user_phone, so "phone" and "user_phone" in stored data land in the same field.
     */
    public void setPhone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * Needed by Firebase, which builds the object with this constructor before calling setters.
     */
    public order(){
    }

    public String getPlaceaddress() {
        return placeaddress;
    }

    public void setPlaceaddress(String placeaddress) {
        this.placeaddress = placeaddress;
    }

    /**
     * Returns user_name, not the name field; the card shows this as the client name.
     */
    public String getName() {
        return user_name;
    }

    public void setName(String user_name) {
        this.user_name = user_name;
    }

   public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
