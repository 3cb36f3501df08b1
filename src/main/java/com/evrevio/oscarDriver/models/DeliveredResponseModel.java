package com.evrevio.oscarDriver.models;

/**
 * Response body of TheJetDriverInterface.callDelivered. The app reads none of its members.
 */
public class DeliveredResponseModel {
}
