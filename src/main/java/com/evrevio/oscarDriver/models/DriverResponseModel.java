package com.evrevio.oscarDriver.models;

/**
 * Response body of TheJetDriverInterface.callDriver. The app reads none of its members.
 */
public class DriverResponseModel {
}
